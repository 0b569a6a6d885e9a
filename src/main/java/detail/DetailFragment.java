package detail;

import androidx.fragment.app.o_2;

/** The detail screen whose back arrow CallbackDispatcher kind 10 handles. */
public class DetailFragment extends o_2 {
}
