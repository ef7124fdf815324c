package app.net.request;

import java.util.Map;

import ads.device.DeviceReport;

/**
 * A request to the ad server: where it goes (source), its headers, the device it comes from and its tag.
 */
public class RequestData {
    public final Connection.Request.RequestConfig method;
    public String source;
    public Map<String, String> headers;
    public DeviceReport adInfo;
    public String tag;

    public RequestData(Connection.Request.RequestConfig method) {
        this.method = method;
    }
}
