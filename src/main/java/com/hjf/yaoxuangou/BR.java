package com.hjf.yaoxuangou;

/**
 * Ids of the bound variables, in the order of DataBinderMapperImpl's keys.
 */
public class BR {
    public static final int _all = 0;
    public static final int comment = 2;
    public static final int isEmpty = 3;
    public static final int isLoading = 4;
}
