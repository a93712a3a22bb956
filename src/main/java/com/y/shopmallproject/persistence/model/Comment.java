/*
 * Read-only view of a comment: id, product id, text and post time.
 */
package com.y.shopmallproject.persistence.model;

import java.util.Date;

public interface Comment {
    int getId();

    int getProductId();

    String getText();

    Date getPostedAt();
}
