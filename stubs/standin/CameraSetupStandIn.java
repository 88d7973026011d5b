/*
 * Stand-in for a new camera's own setup address (its ISAPI web service on the camera's access point,
 * 192.168.8.1 in the code; BuildConfig.cameraSetupUrl = http://127.0.0.1:18081 under -Pstandin), as
 * Wifi_camera_connection_loading uses it. Not a camera: the cameras of CloudStandIn's data answer here.
 * Basic auth admin:<verification code> picks the camera; GET interfaces/1 gives its MAC address, GET
 * accessPointList the Wi-Fi networks it sees, PUT wireless joins one when the SSID and key are right
 * (the camera then shows as connected to the cloud, so it can be added to an account).
 * Started by CloudStandIn.start().
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;

final class CameraSetupStandIn {

    private CameraSetupStandIn() {
    }

    static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod(), reply;
        int status = 200;
        byte[] body = ex.getRequestBody().readAllBytes();
        try {
            synchronized (CloudStandIn.class) {
                JSONObject cam = authorised(ex.getRequestHeaders().getFirst("Authorization"));
                if (cam == null) {
                    ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"camera\"");
                    status = 401;
                    reply = status(401, "Unauthorized");
                } else if (method.equals("GET") && path.equals("/ISAPI/System/Network/interfaces/1")) {
                    reply = "<NetworkInterface><id>1</id><Link><MACAddress>" + cam.getString("identificationMacAdress")
                            + "</MACAddress></Link></NetworkInterface>";
                } else if (method.equals("GET") && path.equals("/ISAPI/System/Network/interfaces/2/wireless/accessPointList")) {
                    StringBuilder b = new StringBuilder("<accessPointList>");
                    int n = 0;
                    for (JSONObject w : CloudStandIn.rows("wifiNetworks"))
                        b.append("<accessPoint><id>").append(++n).append("</id><ssid>").append(escape(w.getString("SSID")))
                                .append("</ssid><securityMode>WPA2-personal</securityMode><signalStrength>").append(w.optString("signal"))
                                .append("</signalStrength></accessPoint>");
                    reply = b.append("</accessPointList>").toString();
                } else if (method.equals("PUT") && path.equals("/ISAPI/System/Network/interfaces/2/wireless")) {
                    Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(body));
                    String ssid = d.getElementsByTagName("ssid").getLength() == 0 ? "" : d.getElementsByTagName("ssid").item(0).getTextContent();
                    String key = d.getElementsByTagName("sharedKey").getLength() == 0 ? "" : d.getElementsByTagName("sharedKey").item(0).getTextContent();
                    JSONObject w = CloudStandIn.row("wifiNetworks", "SSID", ssid);
                    if (w == null || !w.optString("password").equals(key)) {
                        status = 400;
                        reply = status(4, "Invalid Content");
                    } else {
                        cam.put("wifiSSID", ssid).put("statusConnected", "1");
                        reply = status(1, "OK");
                    }
                } else {
                    status = 404;
                    reply = status(4, "Invalid Operation");
                }
            }
        } catch (Exception e) {
            status = 400;
            reply = status(4, "Invalid XML Content");
        }
        CloudStandIn.send(ex, status, "application/xml", reply.getBytes(StandardCharsets.UTF_8));
    }

    /** The camera whose verification code is the password of "admin", or null. */
    private static JSONObject authorised(String header) throws Exception {
        if (header == null || !header.startsWith("Basic ")) return null;
        String[] user = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        JSONObject cam = user.length == 2 && user[0].equals("admin") ? CloudStandIn.row("cameras", "verificationCode", user[1]) : null;
        return cam != null && cam.getString("verificationCode").equals(user[1]) ? cam : null;
    }

    private static String status(int code, String text) {
        return "<ResponseStatus><statusCode>" + code + "</statusCode><statusString>" + text + "</statusString></ResponseStatus>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
