// Stand-in for LRecyclerView (com.github.jdsjlzx), which no registry here serves: only the members the app calls.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
