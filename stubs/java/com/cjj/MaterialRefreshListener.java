/*
 * Stand-in for MaterialRefreshListener of the MaterialRefreshLayout library (com.cjj), written
 * from this app's calls of it.
 */
package com.cjj;

/** Told when a MaterialRefreshLayout is pulled and when its list reaches the end. */
public abstract class MaterialRefreshListener {

    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    public abstract void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout);
}
