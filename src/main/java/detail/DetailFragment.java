package detail;

import androidx.fragment.app.Fragment;

/** The detail screen whose back arrow CallbackDispatcher kind 10 handles. */
public class DetailFragment extends Fragment {
}
