/*
 * Single-method callback that is handed the Product tied to a click.
 */
package com.y.shopmallproject.persistence.ui;

import com.y.shopmallproject.persistence.model.Product;

public interface ProductClickCallback {
    void onClick(Product product);
}
