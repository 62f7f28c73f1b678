// Stand-in for the LikeButton library (not served here): the listener a LikeButton calls on toggle.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
