/*
 * Single-method callback that is handed the Comment tied to a click.
 */
package com.y.shopmallproject.persistence.ui;

import com.y.shopmallproject.persistence.model.Comment;

public interface CommentClickCallback {
    void onClick(Comment comment);
}
