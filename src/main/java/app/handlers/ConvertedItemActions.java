package app.handlers;

/**
 * The host of ImageListAdapter's rows; ListItemClickListener opens the details sheet on it.
 */
public interface ConvertedItemActions {
}
