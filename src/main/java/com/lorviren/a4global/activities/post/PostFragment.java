package com.lorviren.a4global.activities.post;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Activities containing this fragment MUST implement the {@link OnPostFragmentInteractionListener}
 * interface.
 */

public class PostFragment extends Fragment {

    private OnPostFragmentInteractionListener listener;

    /**
     * Attaching fails at once with a RuntimeException unless the host context implements the
     * listener interface. Later code can then rely on the listener being set.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnPostFragmentInteractionListener) {
            listener = (OnPostFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnPostFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment no longer holds the activity after it is detached.
        listener = null;
    }

    /**
     * Must be implemented by activities that contain this fragment.
     */
    public interface OnPostFragmentInteractionListener {
    }
}
