/*
 * Static helpers that either build a platform object or forward one call. They cover ad services
 * request builders, a job content trigger, a web tracing config builder, and attribute saving on
 * two view types. They keep no state and need no call order.
 */
package androidx.tracing;

import android.adservices.measurement.DeletionRequest;
import android.adservices.topics.GetTopicsRequest;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.TracingConfig;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class Trace$$ExternalSyntheticApiModelOutline0 {
    public static DeletionRequest.Builder newDeletionRequestBuilder() {
        return new DeletionRequest.Builder();
    }

    public static GetTopicsRequest.Builder newGetTopicsRequestBuilder() {
        return new GetTopicsRequest.Builder();
    }

    /**
     * The URI and int go straight to the TriggerContentUri constructor, whose second argument is
     * its flags value.
     */
    public static JobInfo.TriggerContentUri newTriggerContentUri(Uri uri, int i) {
        return new JobInfo.TriggerContentUri(uri, i);
    }

    public static TracingConfig.Builder newTracingConfigBuilder() {
        return new TracingConfig.Builder();
    }

    /**
     * With an empty body, a call returns at once with no effect.
     */
    public static void doNothing() {
    }

    /**
     * Forwards all six remaining arguments unchanged to the view's own
     * saveAttributeDataForStyleable.
     */
    public static void saveStyleableAttributeData(RecyclerView view, Context context, int[] styleable, AttributeSet attrs, TypedArray a, int defStyleAttr, int defStyleRes) {
        view.saveAttributeDataForStyleable(context, styleable, attrs, a, defStyleAttr, defStyleRes);
    }

    /**
     * Same forwarding as the RecyclerView overload, picked by the ViewPager2 argument type.
     */
    public static void saveStyleableAttributeData(ViewPager2 pager, Context context, int[] styleable, AttributeSet attrs, TypedArray a, int defStyleAttr, int defStyleRes) {
        pager.saveAttributeDataForStyleable(context, styleable, attrs, a, defStyleAttr, defStyleRes);
    }

    public static void doNothingElse() {
    }
}
