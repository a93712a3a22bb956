/*
 * Read-only view of a product: id, name, description and an integer price.
 */
package com.y.shopmallproject.persistence.model;

public interface Product {
    int getId();

    String getName();

    String getDescription();

    int getPrice();
}
