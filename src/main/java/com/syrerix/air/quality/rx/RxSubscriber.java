/*
 * Adapts RxJava's Subscriber so callers implement only two hooks: _onNext receives each emitted
 * item unchanged, and _onError receives a readable message instead of a Throwable. The convenience
 * constructors all funnel into the three-argument one, filling a missing context with the
 * application context and a missing message with the loading string.
 */
package com.syrerix.air.quality.rx;

import android.content.Context;

import com.syrerix.air.quality.R;
import com.syrerix.air.quality.application.AirQualityApplication;
import com.syrerix.air.quality.toolsUtil.NetWorkUtils;
import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class RxSubscriber<T> extends Subscriber<T> {
    private Context mContext;
    private boolean showDialog = true;
    private String msg;

    public RxSubscriber(Context context, String msg, boolean showDialog) {
        this.mContext = context;
        this.msg = msg;
        this.showDialog = showDialog;
    }

    /**
     * Constructors that call getString on the application context need
     * AirQualityApplication.onCreate to have run first.
     */
    public RxSubscriber() {
        this(AirQualityApplication.getAppContext(), AirQualityApplication.getAppContext().getString(R.string.loading), true);
    }

    public RxSubscriber(boolean isShowDialog, Context context) {
        this(context, context.getString(R.string.loading), isShowDialog);
    }

    public RxSubscriber(String loadMsg) {
        this(AirQualityApplication.getAppContext(), loadMsg, true);
    }

    public RxSubscriber(String loadMsg, boolean isShowDialog, Context context) {
        this(context, loadMsg, isShowDialog);
    }

    public RxSubscriber(Context context) {
        this(context, AirQualityApplication.getAppContext().getString(R.string.loading), true);
    }

    public RxSubscriber(Context context, boolean showDialog) {
        this(context, AirQualityApplication.getAppContext().getString(R.string.loading), showDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Completion needs no action; results arrive only through onNext.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        // Connectivity is checked first, so while offline every error, whatever its type, is
        // reported as the no-network message.
        if (!NetWorkUtils.isNetConnected(AirQualityApplication.getAppContext())) {
            _onError(AirQualityApplication.getAppContext().getString(R.string.no_net));
        } else if (e instanceof Throwable) {
            e.printStackTrace();
            // An HttpException means the server replied with an error status; timeouts and refused
            // connections get a network hint, malformed JSON a system error.
            if (e instanceof HttpException) {
                _onError("Request failed,Please try again later!");
            } else if (e instanceof SocketTimeoutException || e instanceof ConnectException) {
                _onError("Please check your network status!");
            } else if (e instanceof JsonSyntaxException) {
                _onError("System code error!");
            } else {
                _onError("Unknow Error,Please try again later!");
            }
        } else {
            // Reached only when e is null, since any non-null Throwable passes the check above.
            _onError(AirQualityApplication.getAppContext().getString(R.string.unknow_error));
        }
    }


    protected abstract void _onNext(T t);

    protected abstract void _onError(String error);
}
