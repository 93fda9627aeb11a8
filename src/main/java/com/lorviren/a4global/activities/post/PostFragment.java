/*
 * Builds a fragment whose whole view is a vertical RecyclerView of posts and fills it from an
 * asynchronous request to the API service. The fragment and its PostAdapter share one list: when
 * the request succeeds, its callback appends the returned posts and then tells the adapter the
 * data changed. The host is checked in onAttach, which runs before onCreateView, so the listener
 * handed to the adapter comes from the attached activity.
 */
package com.lorviren.a4global.activities.post;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorviren.a4global.api.ApiClient;
import com.lorviren.a4global.model.Post;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activities containing this fragment MUST implement the {@link OnPostFragmentInteractionListener}
 * interface.
 */

public class PostFragment extends Fragment {

    /**
     * Set in onAttach to the host activity and cleared in onDetach.
     */
    private OnPostFragmentInteractionListener listener;

    /**
     * Starts empty, so the list shows no rows until the request answers; the adapter reads this
     * same instance.
     */
    private List<Post> posts = new ArrayList<>();

    /**
     * Lists the server's posts; the list fills when the posts call answers.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        final PostAdapter adapter = new PostAdapter(posts, listener);
        recyclerView.setAdapter(adapter);

        // enqueue returns at once, so the view is returned empty and filled later. Retrofit on
        // Android runs callbacks on the main thread, which lets the adapter be notified from
        // inside the callback.
        ApiClient.getService().getPosts().enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                // An unsuccessful response adds nothing and logs nothing, so the list stays as it
                // was.
                if (response.isSuccessful()) {
                    posts.addAll(response.body());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<Post>> call, Throwable throwable) {
                // String.valueOf turns a null message into the text "null" instead of failing.
                Log.d("dev", String.valueOf(throwable.getMessage()));
            }
        });
        return recyclerView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails here with an exception, at attach
        // time.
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
        listener = null;
    }

    /**
     * Must be implemented by activities that contain this fragment.
     */
    public interface OnPostFragmentInteractionListener {
    }
}
