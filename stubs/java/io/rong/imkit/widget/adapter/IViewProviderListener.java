// Stand-in for RongCloud IMKit's IViewProviderListener: told when a row of the message list is tapped.
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
    void onViewClick(int clickType, T data);
}
