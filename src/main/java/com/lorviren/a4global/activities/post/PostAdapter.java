/*
 * Shows posts in a RecyclerView, one row per Post, all rows built from the same layout. The
 * adapter reads the list it was given by reference, so items its owner adds to that list appear
 * after a notify call. createPostViewHolder builds each row's holder and bindPost fills it: it
 * sets the author name, body and date text, and it loads the author and post pictures with Glide
 * or falls back when an address fails the web URL check.
 */
package com.lorviren.a4global.activities.post;

import android.support.v7.widget.RecyclerView;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorviren.a4global.AppController;
import com.lorviren.a4global.R;
import com.lorviren.a4global.model.Post;
import com.github.abdularis.civ.CircleImageView;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link Post}.
 */
public class PostAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied; its size drives getItemCount and each bound position indexes
     * into it, so it must not change without a notify call to the adapter.
     */
    private List<Post> posts;
    private PostFragment.OnPostFragmentInteractionListener listener;

    public PostAdapter(List<Post> posts, PostFragment.OnPostFragmentInteractionListener listener) {
        this.posts = posts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // With 3 posts, RecyclerView binds positions 0, 1 and 2.
        return posts.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter is raw, so the base holder type is returned; every holder comes from
        // createPostViewHolder, which is why the cast in onBindViewHolder holds.
        return createPostViewHolder(parent, viewType);
    }

    public PostViewHolder createPostViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because every row uses one layout; attachToRoot is false because
        // RecyclerView adds the row view to itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_post, parent, false);
        return new PostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPost((PostViewHolder) holder, position);
    }

    public void bindPost(final PostViewHolder holder, final int position) {
        // Keeps the bound post on the holder so the row's data can be reached from the holder
        // after binding.
        holder.post = posts.get(position);
        holder.titleView.setText(posts.get(position).userFullname);

        // Falls back to the bundled default avatar when the picture field is null, empty, or does
        // not match Patterns.WEB_URL. Only a value that looks like a web URL is passed on to Glide.
        if(posts.get(position).userPicture==null || posts.get(position).userPicture.length()==0 || !Patterns.WEB_URL.matcher(posts.get(position).userPicture).matches()) {
            // Cancels any Glide load still pending on this recycled view, so that load cannot
            // replace the default avatar when it finishes.
            Glide.clear(holder.userImageView);
            holder.userImageView.setImageResource(R.drawable.avatar_default);
        }else{
            // Glide is given the application-wide context, so the load follows the application's
            // lifecycle rather than one activity's.
            Glide.with(AppController.getInstance())
                    .load(posts.get(position).userPicture)
                    .into(holder.userImageView);
        }
        // When this check fails, the view is cleared, so a recycled row shows no earlier post's
        // picture.
        if((posts.get(position).image.getUrl()!=null && posts.get(position).image.getUrl().length()>0 && Patterns.WEB_URL.matcher(posts.get(position).image.getUrl()).matches())) {
            Glide.with(AppController.getInstance())
                    .load(posts.get(position).image.getUrl())
                    .into(holder.postImageView);
        }else{
            Glide.clear(holder.postImageView);
        }

        // Text fields are set on every bind, so a recycled row never keeps an earlier post's text.
        holder.descriptionView.setText(posts.get(position).body);
        holder.dateView.setText(posts.get(position).postDate);
    }

    /**
     * {@link RecyclerView.ViewHolder} for the {@link Post} RecyclerView.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final CircleImageView userImageView;
        public final ImageView postImageView;
        public final TextView descriptionView;
        public final TextView dateView;
        public Post post;

        public PostViewHolder(View view) {
            super(view);
            // Each child view is looked up once per holder, so binding a row does not search the
            // view tree again.
            titleView = (TextView) view.findViewById(R.id.postFragment_textView_title);
            userImageView = (CircleImageView) view.findViewById(R.id.postFragment_circleImageView_userImage);
            postImageView = (ImageView) view.findViewById(R.id.postFragment_imageView_imagePost);
            descriptionView = (TextView) view.findViewById(R.id.postFragment_textView_description);
            dateView = (TextView) view.findViewById(R.id.postFragment_textView_postDate);
        }

        @Override
        public String toString() {
            // Adds the row's shown body text in single quotes after the default holder
            // description.
            return super.toString() + " '" + descriptionView.getText() + "'";
        }
    }
}
