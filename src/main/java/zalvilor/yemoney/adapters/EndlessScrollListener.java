/*
 * Scroll listener that asks its subclass for the next page when the list is scrolled to within one
 * item of its end. It tracks the page number and whether a load is pending.
 */
package zalvilor.yemoney.adapters;

import android.widget.AbsListView;

abstract  public class EndlessScrollListener implements AbsListView.OnScrollListener {

    private int visibleThreshold = 1;
    private int currentPage = 0;
    private int previousTotal = 29;
    private boolean loading = true;

    private int startingPage = 0;


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // A drop in item count means the list was reset, so the page restarts and, when the list
        // is empty, the listener waits for the first load.
        if (loading == false && totalItemCount < previousTotal) {
            this.currentPage = this.startingPage;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        // Growth past previousTotal (initially 29, so for example to 30) ends the pending load and
        // advances the page.
        if (loading == true && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
            currentPage++;
        }

        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            onLoadMore(currentPage + 1, totalItemCount);
            loading = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Don't take any action on changed
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

}
