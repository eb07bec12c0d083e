/*
 * Stand-in for the backend's ad side (not rebuilt) beyond the ad list that StubServer answers
 * (2570, state.adverts): the pushed pop-up (2622) that util.PushAdvDialog shows, an installer ad
 * (picture and page) or new GPS upload settings. A StubServer.Part: it answers from the server's
 * state (state.push_adv, seeded below on first use).
 */
package com.quavivio.stub.server;

import com.google.gson.JsonObject;

import java.util.Map;

public class AdvertPart implements StubServer.Part {

    @Override
    public JsonObject answer(StubServer server, String account, String call, Map<String, String> p) {
        if (!call.equals("2622")) {
            return null;
        }
        if (!server.state.has("push_adv")) {
            String host = "http://" + server.state.get("api_host").getAsString();
            JsonObject installer = new JsonObject();
            installer.addProperty("pic", host + "/ad/installer.png");
            installer.addProperty("url", host + "/wx/installer.html");
            JsonObject adv = new JsonObject();
            adv.add("installer", installer);
            server.state.add("push_adv", adv);
        }
        return StubServer.ok(server.state.getAsJsonObject("push_adv"));
    }
}
