package com.velvonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.velvonex.base.HttpRequest;
import com.velvonex.base.network.CallBack;
import com.velvonex.base.network.ResponseFailure;
import com.velvonex.base.network.ResponseSuccess;
import com.velvonex.base.utils.MD5Util;
import com.velvonex.base.utils.SharedPreferencesHelper;

import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/** The signed request envelope as a server receives it, with the ids stored at the start, and the answer paths back. */
public class RequestEnvelopeTest extends StandInTestCase {
    private final StringBuilder mResult = new StringBuilder();

    @Test
    public void requestCarriesTheSignedEnvelopeAndTheAnswerComesBack() throws Exception {
        // The handler runs on the server's thread and a lambda can't assign locals, so it records
        // the request URI and body into this array.
        String[] seen = new String[2];
        // Port 0 takes a free ephemeral port; the real one is read back when the property is set.
        HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        recorder.createContext("/", exchange -> {
            seen[0] = exchange.getRequestURI().toString();
            seen[1] = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Any path containing fail gets status 500 with the same JSON body, so the test shows
            // that the status, not ret, picks the callback.
            boolean fail = seen[0].contains("fail");
            byte[] answer = "{\"ret\":1,\"msg\":\"ok\",\"content\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(fail ? 500 : 200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        recorder.start();
        System.setProperty("velvonex.server", "http://127.0.0.1:" + recorder.getAddress().getPort());
        try {
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("scene", "bind_phone");
            send("https://sdk-server.example//redPacket/getSwitch", params);
            assertEquals("ok:1", mResult.toString());
            assertEquals("//redPacket/getSwitch", seen[0]);

            JsonObject body = JsonParser.parseString(seen[1]).getAsJsonObject();
            assertEquals("bind_phone", body.get("scene").getAsString());
            for (String key : new String[]{"game", "channel", "package", "device", "time", "ad"}) {
                assertTrue(key, body.get(key).isJsonObject());
            }
            assertEquals("1001", body.getAsJsonObject("game").get("game_id").getAsString());
            // MsaPlugin stored the device's ids at the start; every request carries them.
            JsonObject android = body.getAsJsonObject("device").getAsJsonObject("android");
            for (String id : new String[]{"android_oaid", "android_vaid", "android_aaid"}) {
                Object stored = SharedPreferencesHelper.getSharedPreference(id, "");
                assertNotEquals(id, "", stored);
                assertEquals(id, stored, android.get(id).getAsString());
            }
            // Rebuilds the signed string: every key but sign, sorted, joined as key=value with &,
            // each value in Gson JSON form, so scene contributes scene="bind_phone" and each
            // object section contributes its JSON text.
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, JsonElement> entry : new TreeMap<>(body.asMap()).entrySet()) {
                if (!entry.getKey().equals("sign")) {
                    signed.append(signed.length() > 0 ? "&" : "").append(entry.getKey()).append('=')
                            .append(new Gson().toJson(entry.getValue()));
                }
            }
            assertEquals(MD5Util.md5(signed.toString()), body.get("sign").getAsString());

            // send waits until mResult is non-empty, so it must be cleared before the next
            // request.
            mResult.setLength(0);
            send("https://anti-indulgence.example/fail", new TreeMap<>());
            assertEquals("fail:500", mResult.toString());
        } finally {
            recorder.stop(0);
        }
    }

    private void send(String url, TreeMap<String, Object> params) throws Exception {
        new HttpRequest.HttpRequestBuilder().url(url).addParams(params).execute(new CallBack() {
            @Override
            public void onSuccess(ResponseSuccess result) {
                mResult.append("ok:").append(result.getResponseContent().optInt("ret"));
            }

            @Override
            public void onFail(ResponseFailure result) {
                mResult.append("fail:").append(result.getStatusCode());
            }
        });
        idleUntil(() -> mResult.length() > 0);
    }
}
