/*
 * Sends a POST report built from device, app, identifier and payload data, then records analytics
 * events describing how the report went. Send must run first: it stores the context and payload,
 * stamps the start time and calls executeReport, which hands off to the inherited execute.
 * CreateHttpRequest, parseResponse and onResponseTimed then read those stored fields.
 * ParsedResponse data can also switch AnalyticsTracker on or off for later events.
 */
package app.ads.queue;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.util.AppLog;
import app.util.AppContext;
import app.track.broadcast.AnalyticsTracker;
import app.device.util.IdentifierCollector;
import app.oaid.DeviceInfo;
import app.net.json.JsonPayload;
import app.net.json.ParsedResponse;
import app.http.BaseRequest;
import app.http.HttpResponse;
import app.http.Result;

import lib.strings.StringDecoder;
import lib.strings.TextDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Reporter extends BaseRequest<ParsedResponse>
{
    /**
     * Set only by send; every builder and callback reads these, so they must be assigned before
     * the inherited request flow runs.
     */
    public JsonPayload payload;
    public Context context;
    /**
     * Wall-clock milliseconds taken in send, passed as the time argument of the events from send
     * and parseResponse.
     */
    public long startTime;

    public Reporter( String url )
    {
        super( url );
    }

    @Override public ParsedResponse parseResponse( String response )
    {
        try
        {
            ParsedResponse result = ParsedResponse.parse( response );
            // The flag is read with a default of true, so data lacking the key leaves tracking
            // enabled.
            if( result.isSuccess() && result.getData() != null )
                AnalyticsTracker.setEnabled( result.getData().optBoolean( TextDecoder.decode( new byte[]{}, 131 ), true ) );
            return result;
        }
        catch( Exception e ) {
            AppLog.errorWithThrowable( StringDecoder.decode( new byte[]{}, 168 ), StringDecoder.decode( new byte[]{}, 248 ), e );
            // Any parse failure is logged, tracked with its exception message and turned into a
            // null result.
            AnalyticsTracker.trackEvent( payload.label, StringDecoder.decode( new byte[]{}, 236 ), StringDecoder.decode( new byte[]{}, 7 ), startTime, e.getMessage() );
            return null;
        }
    }

    /**
     * Returns a one-element array of label and version; if building the element fails, the error
     * is logged and the array is returned empty.
     */
    public final JSONArray buildItems()
    {
        JSONArray array = new JSONArray();
        try
        {
            JSONObject obj = new JSONObject();
            obj.put( TextDecoder.decode( new byte[]{}, 125 ), payload.label );
            obj.put( TextDecoder.decode( new byte[]{}, 220 ), payload.version );
            array.put( obj );
        }
        catch( Exception e ) {
            AppLog.errorWithThrowable( StringDecoder.decode( new byte[]{}, 163 ), TextDecoder.decode( new byte[]{}, 84 ), e );
        }
        return array;
    }

    /**
     * Targets the inherited path with POST. Each body part is built by its own method or by
     * DeviceInfo/IdentifierCollector from the stored context.
     */
    @Override public HttpRequest createHttpRequest()
    {
        HttpRequest request = HttpRequest.a( path );
        request.a( HttpRequest.Method.POST );
        try
        {
            JSONObject reqBody = new JSONObject();
            reqBody.put( TextDecoder.decode( new byte[]{}, 26 ), buildHardwareJson() );
            reqBody.put( StringDecoder.decode( new byte[]{}, 62 ), DeviceInfo.collectDeviceInfo( context ) );
            reqBody.put( TextDecoder.decode( new byte[]{}, 94 ), DeviceInfo.getAppInfo( context ) );
            reqBody.put( TextDecoder.decode( new byte[]{}, 86 ), buildItems() );
            reqBody.put( TextDecoder.decode( new byte[]{}, 164 ), buildBaseInfo() );
            // Wraps the collected identifiers in a JSONArray.
            reqBody.put( TextDecoder.decode( new byte[]{}, 187 ), new JSONArray( IdentifierCollector.collectIds( context ) ) );
            request.b( TextDecoder.decode( new byte[]{}, 178 ), reqBody.toString() );
            request.b( StringDecoder.decode( new byte[]{}, 112 ), payload.label );
            // String.valueOf(2.1) yields "2.1".
            request.b( TextDecoder.decode( new byte[]{}, 234), String.valueOf( 2.1 ) );
            request.a( TextDecoder.decode( new byte[]{}, 245 ), StringDecoder.decode( new byte[]{}, 110 ) );
            // The body and request are only written to the log when AppContext reports a debug
            // build.
            if( AppContext.isDebug() )
            {
                AppLog.debug( TextDecoder.decode( new byte[]{}, 234 ), TextDecoder.decode( new byte[]{}, 217 ), reqBody.toString() );
                AppLog.debug( TextDecoder.decode( new byte[]{}, 130 ), TextDecoder.decode( new byte[]{}, 77 ), request.toString() );
            }
        }
        catch( Exception e ) {
            AppLog.errorWithThrowable( StringDecoder.decode( new byte[]{}, 79 ), TextDecoder.decode( new byte[]{}, 135 ), e );
        }
        return request;
    }

    public Result<ParsedResponse> send( Context context, JsonPayload payload )
    {
        this.context = context;
        this.payload = payload;
        startTime = System.currentTimeMillis();
        Result<ParsedResponse> result = executeReport();
        // A null result records no event and is returned as is.
        if( result != null ) {
            if( result.isSuccess() ) {
                AnalyticsTracker.trackEvent( payload.label, StringDecoder.decode( new byte[]{}, 124 ), StringDecoder.decode( new byte[]{}, 220 ), startTime, "" );
            }
            else {
                String action, label, message;
                // A returned value with a nonzero type is reported by that type, e.g. type 3 gives
                // message "3"; otherwise the error's enum name is used.
                if( result.getValue() != null && result.getValue().getType() != 0 )
                {
                    action = StringDecoder.decode( new byte[]{}, 230 );
                    label = StringDecoder.decode( new byte[]{}, 145 );
                    message = "" + result.getValue().getType();
                }
                else {
                    action = StringDecoder.decode( new byte[]{}, 222 );
                    label = StringDecoder.decode( new byte[]{}, 79 );
                    message = result.getError().name();
                }
                AnalyticsTracker.trackEvent( payload.label, action, label, startTime, message );
            }
        }
        return result;
    }

    /**
     * Collected hardware info plus one fixed key/value pair; JSONException is passed to the
     * caller, here createHttpRequest's catch.
     */
    public final JSONObject buildHardwareJson() throws JSONException
    {
        JSONObject object = DeviceInfo.collectHardwareInfo( context );
        object.put( TextDecoder.decode( new byte[]{}, 4 ), TextDecoder.decode( new byte[]{}, 76 ) );
        return object;
    }

    public Result<ParsedResponse> executeReport()
    {
        // Runs the inherited execute with the stored context and two fixed strings.
        return execute( context, StringDecoder.decode( new byte[]{}, 70 ), TextDecoder.decode( new byte[]{}, 145 ) );
    }

    public final JSONObject buildBaseInfo()
    {
        JSONObject object = new JSONObject();
        try
        {
            object.put( StringDecoder.decode( new byte[]{}, 241 ), TextDecoder.decode( new byte[]{}, 182 ) );
        }
        catch( Exception ignored ) {
        }
        return object;
    }

    @Override public void onResponseTimed( HttpResponse response, long timeMillis )
    {
        // The base handling runs first; then any non-null, non-OK response is logged and tracked
        // with its status code appended to a fixed prefix, using timeMillis rather than startTime.
        super.onResponseTimed( response, timeMillis );
        if( response != null && !response.isOk() )
        {
            AppLog.errorMessage( StringDecoder.decode( new byte[]{}, 58 ), TextDecoder.decode( new byte[]{}, 76 ) );
            AnalyticsTracker.trackEvent( payload.label, StringDecoder.decode( new byte[]{}, 181 ), TextDecoder.decode( new byte[]{}, 206 ), timeMillis, StringDecoder.decode( new byte[]{}, 7 ) + response.getStatusCode() );
        }
    }

    @Override public String getLogName()
    {
        // Fixed name returned for the inherited logging.
        return TextDecoder.decode( new byte[]{}, 90 );
    }
}
