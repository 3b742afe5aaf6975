package com.oblevik.anxuquestionnaire.activity;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments: support fragments, put into their host's support FragmentManager.
 */
public class BaseFragment extends Fragment {
}
