/*
 * Inflates the network-error layout into itself and treats a tap anywhere on the view as a retry
 * request passed to NetworkErrorListener.reconnect. The one-argument constructor delegates to the
 * attribute constructor, so code-built and XML-inflated instances get the same setup.
 */
package com.zennolia.app.school.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zennolia.app.school.R;

public class NetWorkErrorView extends LinearLayout implements View.OnClickListener {

    private NetworkErrorListener mNetworkErrorListener;

    public NetWorkErrorView(Context context) {
        this(context, null);
    }

    public NetworkErrorListener getNetworkErrorListener() {
        return mNetworkErrorListener;
    }

    public void setNetworkErrorListener(NetworkErrorListener networkErrorListener) {
        mNetworkErrorListener = networkErrorListener;
    }

    public NetWorkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_network_error, this, true);
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A listener must be set before the view is tapped, since reconnect is called on it
        // directly.
        mNetworkErrorListener.reconnect();
    }

    public interface NetworkErrorListener {

        void reconnect();

    }

}
