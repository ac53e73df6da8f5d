/*
 * The content server replacement's data, in memory, and its routes: part of the small working
 * replacement for the app's content server (see ContentServer).
 */
package com.rentatix.server;

import com.rentatix.server.ContentServer.Answer;
import com.rentatix.server.ContentServer.Call;
import com.rentatix.server.ContentServer.Failure;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Store {
	/** A placeholder PNG (one grey pixel) for thumbnails that nobody uploaded. */
	static final byte[] BLANK_PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNoaGgAAAMEAYFL09IQAAAAAElFTkSuQmCC");

	final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	final Map<String, String> accessTokens = new HashMap<String, String>();
	final Map<String, String> refreshTokens = new HashMap<String, String>();
	final Map<String, JSONObject> channels = new LinkedHashMap<String, JSONObject>();
	final Map<String, JSONObject> auras = new LinkedHashMap<String, JSONObject>();
	final Map<String, JSONObject> overlays = new LinkedHashMap<String, JSONObject>();
	final Map<String, JSONObject> worlds = new LinkedHashMap<String, JSONObject>();
	final Map<String, byte[]> blobs = new HashMap<String, byte[]>();
	final Map<String, Set<String>> subscriptions = new HashMap<String, Set<String>>();
	final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
	final List<JSONObject> usageEvents = new ArrayList<JSONObject>();
	final List<JSONObject> errorEvents = new ArrayList<JSONObject>();
	final List<JSONObject> screenshots = new ArrayList<JSONObject>();
	final List<Map<String, String>> instrumentPosts = new ArrayList<Map<String, String>>();
	final Set<String> deletedAuras = new HashSet<String>();
	final Set<String> deletedOverlays = new HashSet<String>();
	/** The instrument form posts received so far (a copy). */
	public synchronized List<Map<String, String>> getInstrumentPosts() {
		return new ArrayList<Map<String, String>>(instrumentPosts);
	}

	/** How often each path was called. */
	public final Map<String, Integer> calls = new HashMap<String, Integer>();
	/** The parameters of the last call to each path. */
	public final Map<String, Map<String, List<String>>> lastParams = new HashMap<String, Map<String, List<String>>>();
	String baseUrl;
	private int nextId = 1;

	String id(String prefix) {
		return prefix + (nextId++);
	}

	static String rev(int n) {
		return n + "-" + UUID.randomUUID().toString().substring(0, 8);
	}

	static int revNumber(String rev) {
		return Integer.parseInt(rev.substring(0, rev.indexOf('-')));
	}

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	String userFor(String authorization) {
		if (authorization != null && authorization.startsWith("Bearer ")) {
			synchronized (this) {
				return accessTokens.get(authorization.substring(7).trim());
			}
		}
		return null;
	}

	private String user(Call call) throws Failure {
		if (call.user == null) {
			throw new Failure(401, "unauthorised_request", "a valid access token is needed");
		}
		return call.user;
	}

	// --- users and sign-in ---

	/** Adds a user; the id of the new user. */
	public synchronized String addUser(String username, String password, String email, boolean guest) throws JSONException {
		JSONObject user = new JSONObject();
		user.put("username", username);
		user.put("password", password);
		user.put("id", id("u"));
		if (email != null) {
			user.put("email", email);
		}
		user.put("guest", guest);
		users.put(username, user);
		return user.getString("id");
	}

	private JSONObject tokenAnswer(String username) throws JSONException {
		String access = UUID.randomUUID().toString();
		String refresh = UUID.randomUUID().toString();
		accessTokens.put(access, username);
		refreshTokens.put(refresh, username);
		JSONObject servers = new JSONObject();
		for (String type : new String[] { "oauth", "api", "phone", "match" }) {
			servers.put(type, baseUrl);
		}
		JSONObject answer = new JSONObject();
		answer.put("access_token", access);
		answer.put("refresh_token", refresh);
		answer.put("token_type", "bearer");
		// The answer states a lifetime of 3600 seconds, as an OAuth 2.0 token response does, but
		// this stub never ends a token by time; an access token stops working only through
		// expireAccessTokens, a logout or an account upgrade that renames its owner.
		answer.put("expires_in", 3600);
		answer.put("servers", servers);
		return answer;
	}

	private Answer token(Call call) throws Failure, JSONException {
		String grant = call.need("grant_type");
		if ("refresh_token".equals(grant)) {
			String username = refreshTokens.remove(call.need("refresh_token"));
			if (username == null) {
				throw new Failure(401, "unauthorised_request", "unknown refresh token");
			}
			return Answer.json(tokenAnswer(username));
		}
		JSONObject user = users.get(call.need("username"));
		boolean guest = user != null && user.getBoolean("guest");
		if (user == null || !(guest || user.getString("password").equals(call.get("password")))) {
			throw new Failure(401, "unauthorised_request", "wrong user name or password");
		}
		return Answer.json(tokenAnswer(user.getString("username")));
	}

	private JSONObject me(String username) throws JSONException {
		JSONObject user = users.get(username);
		JSONObject me = new JSONObject();
		me.put("username", username);
		me.put("id", user.getString("id"));
		if (user.has("email")) {
			me.put("email", user.getString("email"));
		}
		me.put("guest", user.getBoolean("guest"));
		return me;
	}

	private void checkNewUser(String username, String password) throws Failure {
		if (users.containsKey(username)) {
			throw new Failure(409, "conflict", "user name taken");
		}
		if (password.length() < 6) {
			throw new Failure(400, "password_policy", "passwords have at least six characters");
		}
	}

	// --- channels ---

	public synchronized String addChannel(String owner, String name, String description, String privacy) throws JSONException {
		JSONObject channel = new JSONObject();
		channel.put("id", id("c"));
		channel.put("rev", rev(1));
		channel.put("name", name);
		channel.put("description", description == null ? "" : description);
		channel.put("privacy", privacy == null ? "public" : privacy);
		channel.put("ownerId", owner == null ? JSONObject.NULL : users.get(owner).getString("id"));
		channel.put("ownerName", owner == null ? "" : owner);
		channel.put("isDefault", false);
		channel.put("creationTime", now());
		channel.put("updateTime", now());
		channel.put("super", owner == null);
		channel.put("likes", 0);
		channels.put(channel.getString("id"), channel);
		return channel.getString("id");
	}

	/** The user's own channel for auras saved without one, made on first use. */
	private String defaultChannel(String owner, String privacy) throws JSONException {
		for (JSONObject channel : channels.values()) {
			if (owner.equals(channel.getString("ownerName")) && channel.getBoolean("isDefault") && privacy.equals(channel.getString("privacy"))) {
				return channel.getString("id");
			}
		}
		String id = addChannel(owner, owner + ("public".equals(privacy) ? "'s auras" : "'s private auras"), "", privacy);
		channels.get(id).put("isDefault", true);
		return id;
	}

	private JSONObject channel(String id) throws Failure {
		JSONObject channel = channels.get(id);
		if (channel == null) {
			throw new Failure(404, "not_found", "no channel " + id);
		}
		return channel;
	}

	private Answer channelList(Call call, List<JSONObject> list) throws JSONException {
		boolean docs = "true".equals(call.get("includeDocs"));
		int skip = call.number("skip", 0);
		int limit = call.number("limit", 50);
		JSONArray results = new JSONArray();
		for (int i = skip; i < list.size() && i < skip + limit; i++) {
			JSONObject channel = list.get(i);
			if (docs) {
				results.put(new JSONObject().put("doc", channel));
			} else {
				results.put(new JSONObject().put("id", channel.get("id")).put("rev", channel.get("rev")));
			}
		}
		return Answer.json(new JSONObject().put("results", results));
	}

	private boolean visible(JSONObject channel, String username) throws JSONException {
		return "public".equals(channel.getString("privacy")) || username != null && username.equals(channel.getString("ownerName"));
	}

	// --- auras, worlds and overlays ---

	/** Adds a world (a trigger image); its id. */
	public synchronized String addWorld(String owner, String name, byte[] image, Double latitude, Double longitude) throws JSONException {
		JSONObject world = new JSONObject();
		String id = id("w");
		world.put("uuid", id);
		world.put("id", id);
		world.put("rev", rev(1));
		world.put("signature", "");
		world.put("modeldata", base64(image));
		world.put("data", "");
		world.put("thumbnail", base64(image));
		if (latitude != null) {
			world.put("lat", latitude.doubleValue());
			world.put("long", longitude.doubleValue());
		}
		world.put("heading", new JSONObject().put("left", 0).put("right", 360));
		world.put("name", name);
		world.put("owner", owner);
		worlds.put(id, world);
		blobs.put("world:" + id, image);
		return id;
	}

	public synchronized String addOverlay(String owner, String name, String augType, byte[] image, byte[] data, String url) throws JSONException {
		JSONObject overlay = new JSONObject();
		String id = id("o");
		overlay.put("_id", id);
		overlay.put("id", id);
		overlay.put("_rev", rev(1));
		overlay.put("rev", overlay.get("_rev"));
		overlay.put("name", name);
		overlay.put("augType", augType);
		overlay.put("type", augType); // the name that the overlay listings (AugmentationData) read
		overlay.put("imageData", base64(image == null ? BLANK_PNG : image));
		overlay.put("augDataUrl", url == null ? baseUrl + "/augmentation/getAugData?augId=" + id : url);
		overlay.put("url", overlay.get("augDataUrl")); // the name that the overlay listings (AugmentationData) read
		overlay.put("status", "ready");
		overlay.put("owner", owner);
		overlays.put(id, overlay);
		blobs.put("aug:" + id, data != null ? data : image != null ? image : BLANK_PNG);
		return id;
	}

	/** Adds an aura: a trigger world with one overlay link, in a channel. */
	public synchronized String addAura(String owner, String channelId, String worldId, String overlayId, String name) throws JSONException {
		JSONObject aura = new JSONObject();
		String id = id("a");
		JSONObject world = worlds.get(worldId);
		JSONObject channel = channels.get(channelId);
		aura.put("auraId", id);
		aura.put("id", id);
		aura.put("rev", rev(1));
		aura.put("auraRev", aura.get("rev"));
		aura.put("worldId", worldId);
		aura.put("triggerId", worldId);
		aura.put("name", name);
		aura.put("thumbnail", world.get("thumbnail"));
		aura.put("data", "");
		if (world.has("lat")) {
			aura.put("latitude", world.get("lat"));
			aura.put("longitude", world.get("long"));
		}
		aura.put("channelId", channelId);
		aura.put("channelName", channel.getString("name"));
		aura.put("creatorUsername", owner == null ? "" : owner);
		aura.put("creationTime", now());
		aura.put("updateTime", now());
		JSONObject link = new JSONObject();
		link.put("id", id("l"));
		link.put("layer", 0);
		link.put("overlayId", overlayId);
		link.put("actions", new JSONArray());
		link.put("anchorPoints", new JSONArray());
		aura.put("links", new JSONArray().put(link));
		auras.put(id, aura);
		return id;
	}

	/** Gives the aura's link a call-to-action: on the trigger ("tap"), the event type and value. */
	public synchronized void addAction(String auraId, String trigger, String type, String value) throws JSONException {
		JSONObject aura = auras.get(auraId);
		aura.getJSONArray("links").getJSONObject(0).getJSONArray("actions")
				.put(new JSONObject().put("trigger", trigger).put("type", type).put("value", value));
		aura.put("rev", rev(revNumber(aura.getString("rev")) + 1)).put("auraRev", aura.get("rev"));
	}

	/** Copies of what the phone sent: "usage" events, "error" events, "screenshots". */
	public synchronized List<JSONObject> received(String what) {
		return new ArrayList<JSONObject>("usage".equals(what) ? usageEvents : "error".equals(what) ? errorEvents : screenshots);
	}

	/** A copy of a user as the server holds it (username, password, email, guest), or null. */
	public synchronized JSONObject getUser(String username) throws JSONException {
		JSONObject user = users.get(username);
		return user == null ? null : new JSONObject(user.toString());
	}

	/** A copy of a channel as the server holds it, or null. */
	public synchronized JSONObject getChannel(String id) throws JSONException {
		JSONObject channel = channels.get(id);
		return channel == null ? null : new JSONObject(channel.toString());
	}

	/** A copy of the first channel with the name, or null. */
	public synchronized JSONObject channelNamed(String name) throws JSONException {
		for (JSONObject channel : channels.values()) {
			if (name.equals(channel.getString("name"))) {
				return new JSONObject(channel.toString());
			}
		}
		return null;
	}

	/** A copy of an aura as the server holds it, or null. */
	public synchronized JSONObject getAura(String id) throws JSONException {
		JSONObject aura = auras.get(id);
		return aura == null ? null : new JSONObject(aura.toString());
	}

	/** The user names that follow a channel. */
	public synchronized List<String> followers(String channelId) {
		List<String> found = new ArrayList<String>();
		for (Map.Entry<String, Set<String>> mine : subscriptions.entrySet()) {
			if (mine.getValue().contains(channelId)) {
				found.add(mine.getKey());
			}
		}
		return found;
	}

	/** Lets every access token handed out expire; refresh tokens stay valid. */
	public synchronized void expireAccessTokens() {
		accessTokens.clear();
	}

	/** Deletes an aura as its owner would; the next sync that names it reports it deleted. */
	public synchronized void removeAura(String id) {
		auras.remove(id);
		deletedAuras.add(id);
	}

	private JSONObject aura(String id) throws Failure {
		JSONObject aura = auras.get(id);
		if (aura == null) {
			throw new Failure(404, "not_found", "no aura " + id);
		}
		return aura;
	}

	private JSONObject auraFor(JSONObject aura, String username) throws JSONException {
		JSONObject copy = new JSONObject(aura.toString());
		copy.put("owned", username != null && username.equals(aura.getString("creatorUsername")));
		copy.put("subscribed", subscriptions.getOrDefault(username, new HashSet<String>()).contains(aura.getString("channelId")));
		return copy;
	}

	private JSONObject overlay(String id) throws Failure {
		JSONObject overlay = overlays.get(id);
		if (overlay == null) {
			throw new Failure(404, "not_found", "no overlay " + id);
		}
		return overlay;
	}

	private Set<String> set(Map<String, Set<String>> map, String key) {
		return map.computeIfAbsent(key, k -> new HashSet<String>());
	}

	private static String base64(byte[] data) {
		return ContentServer.base64(data);
	}

	private static boolean near(JSONObject aura, double latitude, double longitude, double distance) throws JSONException {
		return aura.has("latitude") && Math.abs(aura.getDouble("latitude") - latitude) <= distance
				&& Math.abs(aura.getDouble("longitude") - longitude) <= distance;
	}

	/** The aura sync: what the phone lacks or holds at another revision, and what it holds that is gone. */
	private Answer activeData(Call call, String username) throws JSONException {
		JSONArray modelData = new JSONArray();
		JSONArray auraList = new JSONArray();
		JSONArray thumbnails = new JSONArray();
		JSONArray overlayList = new JSONArray();
		Set<String> sentOverlays = new HashSet<String>();
		Set<String> sentWorlds = new HashSet<String>();
		boolean located = call.get("latitude") != null && call.get("distance") != null;
		int limit = call.number("limit", 100);
		for (JSONObject aura : auras.values()) {
			if (auraList.length() >= limit) {
				break;
			}
			JSONObject channel = channels.get(aura.getString("channelId"));
			boolean wanted = channel != null && (Boolean.TRUE.equals(channel.opt("super"))
					|| set(subscriptions, String.valueOf(username)).contains(channel.getString("id"))
					|| username != null && username.equals(aura.getString("creatorUsername"))
					|| located && near(aura, Double.parseDouble(call.get("latitude")), Double.parseDouble(call.get("longitude")),
							Double.parseDouble(call.get("distance"))));
			if (!wanted) {
				continue;
			}
			String id = aura.getString("id");
			if (!aura.getString("rev").equals(call.get("a_" + id))) {
				auraList.put(auraFor(aura, username));
			}
			JSONObject world = worlds.get(aura.getString("worldId"));
			if (sentWorlds.add(world.getString("id")) && !world.getString("rev").equals(call.get("t_" + world.getString("id")))) {
				modelData.put(world);
				thumbnails.put(new JSONObject().put("id", world.get("id")).put("rev", world.get("rev")).put("data", world.get("thumbnail")));
			}
			JSONArray links = aura.getJSONArray("links");
			for (int i = 0; i < links.length(); i++) {
				String overlayId = links.getJSONObject(i).getString("overlayId");
				JSONObject overlay = overlays.get(overlayId);
				if (overlay != null && sentOverlays.add(overlayId) && !overlay.getString("rev").equals(call.get("o_" + overlayId))) {
					overlayList.put(overlay);
				}
			}
		}
		JSONArray goneAuras = new JSONArray();
		JSONArray goneOverlays = new JSONArray();
		for (String name : call.params.keySet()) {
			if (name.startsWith("a_") && deletedAuras.contains(name.substring(2))) {
				goneAuras.put(name.substring(2));
			} else if (name.startsWith("o_") && deletedOverlays.contains(name.substring(2))) {
				goneOverlays.put(name.substring(2));
			}
		}
		JSONObject deleted = new JSONObject().put("auras", goneAuras).put("overlays", goneOverlays).put("triggers", new JSONArray());
		JSONObject inactive = new JSONObject().put("auras", new JSONArray()).put("overlays", new JSONArray()).put("triggers", new JSONArray());
		return Answer.json(new JSONObject().put("modelData", modelData).put("auras", auraList).put("thumbnails", thumbnails)
				.put("overlays", overlayList).put("deleted", deleted).put("inactive", inactive));
	}

	private Answer results(List<?> items) throws JSONException {
		return Answer.json(new JSONObject().put("results", ContentServer.array(items)));
	}

	private static int score(Set<String> likers) {
		return likers == null ? 0 : likers.size();
	}

	// --- the routes ---

	Answer route(Call call) throws Failure, JSONException {
		String username = call.user;
		calls.merge(call.path, 1, Integer::sum);
		lastParams.put(call.path, call.params);
		switch (call.path) {
		case "/guests": {
			String name = id("guest-");
			addUser(name, UUID.randomUUID().toString(), null, true);
			return Answer.json(new JSONObject().put("username", name));
		}
		case "/token":
			return token(call);
		case "/user/register": {
			String name = call.need("username");
			String password = call.need("password");
			checkNewUser(name, password);
			String id = addUser(name, password, call.get("email"), false);
			return Answer.json(new JSONObject().put("user", new JSONObject().put("username", name).put("id", id)));
		}
		case "/user/upgrade": {
			JSONObject guest = users.get(user(call));
			String name = call.need("username");
			String password = call.need("password");
			checkNewUser(name, password);
			users.remove(guest.getString("username"));
			guest.put("username", name).put("password", password).put("guest", false);
			if (call.get("email") != null) {
				guest.put("email", call.get("email"));
			}
			users.put(name, guest);
			accessTokens.replaceAll((token, owner) -> owner.equals(username) ? name : owner);
			refreshTokens.replaceAll((token, owner) -> owner.equals(username) ? name : owner);
			return Answer.json(new JSONObject().put("username", name).put("id", guest.getString("id")));
		}
		case "/user/me":
			return Answer.json(me(user(call)));
		case "/user/importData":
			user(call);
			return Answer.json(new JSONObject().put("ok", true));
		case "/user/changePassword": {
			JSONObject user = users.get(user(call));
			if (!user.getString("password").equals(call.get("oldPassword"))) {
				throw new Failure(403, "unauthorised_request", "wrong password");
			}
			String password = call.need("newPassword");
			if (password.length() < 6) {
				throw new Failure(400, "password_policy", "passwords have at least six characters");
			}
			user.put("password", password);
			return Answer.json(new JSONObject().put("ok", true));
		}
		case "/user/logout":
			// Answers 200 with or without a valid token: the app logs out on any other answer, again.
			if (username != null) {
				accessTokens.values().removeIf(username::equals);
				refreshTokens.values().removeIf(username::equals);
			}
			return Answer.json(new JSONObject().put("ok", true));
		case "/user/edit":
			users.get(user(call)).put("email", call.need("email"));
			return Answer.json(new JSONObject().put("ok", true));

		case "/phone/activeData":
			return activeData(call, user(call));
		case "/phone/help":
			return Answer.redirect(baseUrl + "/help/index.html");
		case "/help/index.html":
			return new Answer(200, "text/html", "<html><body><h1>Help</h1><p>Point the camera at a picture that has an aura.</p></body></html>"
					.getBytes(StandardCharsets.UTF_8), null);
		case "/help/help_screen.png":
			return Answer.bytes(BLANK_PNG, "image/png");
		case "/phone/addScreenshot": {
			JSONObject shot = new JSONObject().put("id", id("s")).put("rev", rev(1));
			shot.put("url", baseUrl + "/screenshots/" + shot.getString("id") + ".png");
			blobs.put("shot:" + shot.getString("id"), call.files.get("data"));
			screenshots.add(new JSONObject(shot.toString()).put("auraId", call.get("auraId")).put("description", call.get("description"))
					.put("triggerEventId", ContentServer.array(call.all("triggerEventId"))));
			return Answer.json(shot);
		}
		case "/phone/saveUsageEvents":
		case "/phone/saveErrorEvents": {
			JSONArray events = new JSONArray(call.need("data"));
			for (int i = 0; i < events.length(); i++) {
				(call.path.endsWith("UsageEvents") ? usageEvents : errorEvents).add(events.getJSONObject(i));
			}
			return Answer.json(new JSONObject().put("ok", true));
		}
		case "/happenings/nearby": {
			double latitude = Double.parseDouble(call.need("latitude"));
			double longitude = Double.parseDouble(call.need("longitude"));
			double distance = Double.parseDouble(call.need("distance"));
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject aura : auras.values()) {
				if (found.size() < call.number("limit", 10) && near(aura, latitude, longitude, distance) && visible(channels.get(aura.getString("channelId")), username)) {
					found.add(auraFor(aura, username));
				}
			}
			return results(found);
		}

		case "/aura/get":
			return Answer.json(auraFor(aura(call.need("id")), username));
		case "/aura/byChannel": {
			boolean docs = !"false".equals(call.get("includeDocs"));
			List<JSONObject> found = new ArrayList<JSONObject>();
			int skip = call.number("skip", 0);
			int index = 0;
			for (JSONObject aura : auras.values()) {
				if (aura.getString("channelId").equals(call.need("channelId")) && index++ >= skip && found.size() < call.number("limit", 50)) {
					found.add(docs ? auraFor(aura, username) : new JSONObject().put("id", aura.get("id")).put("rev", aura.get("rev")));
				}
			}
			return results(found);
		}
		case "/aura/byOverlay": {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject aura : auras.values()) {
				if (aura.getJSONArray("links").toString().contains("\"" + call.need("overlayId") + "\"")) {
					found.add(auraFor(aura, username));
				}
			}
			int skip = Math.min(call.number("skip", 0), found.size());
			return results(found.subList(skip, Math.min(found.size(), skip + call.number("limit", 12))));
		}
		case "/aura/move": {
			JSONObject aura = aura(call.need("id"));
			if (!aura.getString("rev").equals(call.need("rev"))) {
				throw new Failure(409, "conflict", "the aura has changed");
			}
			String to = call.need("to");
			JSONObject channel = channels.get(to);
			if (channel == null && ("public".equals(to) || "private".equals(to))) {
				// a move to a privacy goes to the user's own channel of that privacy
				to = defaultChannel(user(call), to);
				channel = channels.get(to);
			}
			if (channel != null) {
				aura.put("channelId", to).put("channelName", channel.getString("name"));
			}
			aura.put("rev", rev(revNumber(aura.getString("rev")) + 1)).put("updateTime", now());
			aura.put("auraRev", aura.get("rev"));
			return Answer.json(new JSONObject().put("id", aura.get("id")).put("rev", aura.get("rev")));
		}
		case "/aura/add": {
			String owner = user(call);
			String channelId = call.get("channelId");
			if (channelId == null) {
				channelId = defaultChannel(owner, call.get("privacy") == null ? "public" : call.need("privacy"));
			}
			channel(channelId);
			if (!worlds.containsKey(call.need("worldId"))) {
				throw new Failure(404, "not_found", "no world " + call.need("worldId"));
			}
			String id = addAura(owner, channelId, call.need("worldId"), overlay(call.need("overlayId")).getString("id"), call.need("name"));
			JSONObject aura = auras.get(id);
			JSONArray anchors = new JSONArray();
			List<String> position = call.all("position");
			for (int i = 0; i + 2 < position.size(); i += 3) {
				anchors.put(new JSONObject().put("x", Double.parseDouble(position.get(i))).put("y", Double.parseDouble(position.get(i + 1)))
						.put("z", Double.parseDouble(position.get(i + 2))));
			}
			aura.getJSONArray("links").getJSONObject(0).put("anchorPoints", anchors);
			return Answer.json(new JSONObject().put("_id", id).put("_rev", aura.get("rev")).put("auraId", id).put("channelId", channelId));
		}
		case "/aura/delete": {
			String owner = user(call);
			for (String id : call.all("id")) {
				JSONObject aura = aura(id);
				if (!owner.equals(aura.getString("creatorUsername"))) {
					throw new Failure(403, "unauthorised_request", "not your aura");
				}
				auras.remove(id);
				deletedAuras.add(id);
			}
			return Answer.json(new JSONObject().put("ok", true));
		}
		case "/aura/getRating": {
			Set<String> likers = likes.get("aura:" + call.need("id"));
			return Answer.json(new JSONObject().put("score", score(likers)).put("liked", likers != null && likers.contains(username)));
		}
		case "/aura/like":
			aura(call.need("id"));
			set(likes, "aura:" + call.need("id")).add(user(call));
			return Answer.json(new JSONObject().put("ok", true));
		case "/aura/getFailed":
			return Answer.json(new JSONArray());

		case "/channels/listSuper":
		case "/channels/listRecommended":
		case "/channels/listOwned":
		case "/channels/listSubscribed": {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject channel : channels.values()) {
				boolean owned = username != null && username.equals(channel.getString("ownerName"));
				boolean wanted = call.path.endsWith("Super") ? channel.getBoolean("super")
						: call.path.endsWith("Recommended") ? visible(channel, username) && !owned
						: call.path.endsWith("Owned") ? owned
						: set(subscriptions, String.valueOf(username)).contains(channel.getString("id"));
				if (wanted) {
					found.add(channel);
				}
			}
			return channelList(call, found);
		}
		case "/channels/create": {
			String id = addChannel(user(call), call.need("name"), call.get("description"), call.get("privacy"));
			if (call.files.get("icon") != null) {
				blobs.put("channel:" + id, call.files.get("icon"));
			}
			return Answer.json(channels.get(id));
		}
		case "/channels/delete":
		case "/channels/changePrivacy": {
			JSONObject channel = channel(call.need("id"));
			if (!user(call).equals(channel.getString("ownerName"))) {
				throw new Failure(403, "unauthorised_request", "not your channel");
			}
			if (!channel.getString("rev").equals(call.need("rev"))) {
				throw new Failure(409, "conflict", "the channel has changed");
			}
			if (call.path.endsWith("delete")) {
				channels.remove(channel.getString("id"));
				auras.values().removeIf(aura -> {
					boolean gone = aura.optString("channelId").equals(channel.optString("id"));
					if (gone) {
						deletedAuras.add(aura.optString("id"));
					}
					return gone;
				});
				return Answer.json(new JSONObject().put("ok", true));
			}
			channel.put("privacy", call.need("privacy")).put("rev", rev(revNumber(channel.getString("rev")) + 1)).put("updateTime", now());
			return Answer.json(new JSONObject().put("id", channel.get("id")).put("rev", channel.get("rev")));
		}
		case "/search/global": {
			String text = call.need("searchText").toLowerCase();
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject channel : channels.values()) {
				if (visible(channel, username) && channel.getString("name").toLowerCase().contains(text)) {
					found.add(new JSONObject().put("type", "channel").put("doc", channel));
				}
			}
			for (JSONObject aura : auras.values()) {
				if (visible(channels.get(aura.getString("channelId")), username) && aura.getString("name").toLowerCase().contains(text)) {
					found.add(new JSONObject().put("type", "aura").put("doc", auraFor(aura, username)));
				}
			}
			return results(found);
		}
		case "/channels/get":
			return Answer.json(channel(call.need("id")));
		case "/channels/getThumbnail":
			channel(call.need("id"));
			return Answer.bytes(blobs.getOrDefault("channel:" + call.need("id"), BLANK_PNG), "image/png");
		case "/channels/getRating": {
			Set<String> likers = likes.get("channel:" + call.need("id"));
			return Answer.json(new JSONObject().put("score", score(likers)).put("liked", likers != null && likers.contains(username)));
		}
		case "/channels/like": {
			JSONObject channel = channel(call.need("channelId"));
			set(likes, "channel:" + call.need("channelId")).add(user(call));
			channel.put("likes", score(likes.get("channel:" + call.need("channelId"))));
			return Answer.json(new JSONObject().put("ok", true));
		}
		case "/channels/shareLink":
			channel(call.need("id"));
			// the link the app itself builds and opens (ChannelLinkBuilder.buildSubscribeUrl)
			return Answer.json(new JSONObject().put("shareLink", "http://share.app.example/"
					+ base64(("rentatix://?channelid=" + call.need("id") + "&action=subscribe").getBytes(StandardCharsets.UTF_8))));
		case "/channels/subscriptions": {
			Set<String> mine = set(subscriptions, user(call));
			for (String id : call.all("addId")) {
				channel(id);
				mine.add(id);
			}
			mine.removeAll(call.all("removeId"));
			return Answer.json(new JSONObject().put("subscribed", ContentServer.array(new ArrayList<String>(mine))));
		}
		case "/owner/get": {
			for (JSONObject user : users.values()) {
				if (user.getString("id").equals(call.need("id"))) {
					return Answer.json(new JSONObject().put("name", user.getString("username")));
				}
			}
			throw new Failure(404, "not_found", "no owner " + call.need("id"));
		}

		case "/augmentation/counts": {
			JSONObject counts = new JSONObject();
			for (JSONObject overlay : overlays.values()) {
				String type = overlay.getString("augType");
				counts.put(type, counts.optInt(type) + 1);
			}
			return Answer.json(new JSONObject().put("augType", counts));
		}
		case "/augmentation/search":
		case "/augmentation/listOwned": {
			String text = call.get("searchText");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject overlay : overlays.values()) {
				boolean wanted = call.path.endsWith("listOwned") ? user(call).equals(overlay.optString("owner"))
						: (text == null || overlay.getString("name").toLowerCase().contains(text.toLowerCase()))
								&& (call.get("augType") == null || call.get("augType").equalsIgnoreCase(overlay.getString("augType")));
				if (wanted) {
					found.add(call.path.endsWith("listOwned") ? new JSONObject().put("doc", overlay) : overlay);
				}
			}
			int skip = Math.min(call.number("skip", 0), found.size());
			return results(found.subList(skip, Math.min(found.size(), skip + call.number("limit", 100))));
		}
		case "/augmentation/searchBlinkx": {
			String text = call.get("searchText");
			JSONArray found = new JSONArray();
			for (JSONObject overlay : overlays.values()) {
				if ("video".equalsIgnoreCase(overlay.getString("augType")) && found.length() < call.number("maxResults", 20)
						&& (text == null || overlay.getString("name").toLowerCase().contains(text.toLowerCase()))) {
					found.put(new JSONObject().put("name", overlay.get("name")).put("image", baseUrl + "/augmentation/getAugData?augId=" + overlay.get("id"))
							.put("url", overlay.get("augDataUrl")).put("description", overlay.get("name")).put("width", 320).put("height", 240));
				}
			}
			return Answer.json(found);
		}
		case "/augmentation/get":
			return Answer.json(overlay(call.need("id")));
		case "/augmentation/add": {
			byte[] data = call.files.get("augData");
			// without an augType, the type of the uploaded part (a video file makes a video overlay)
			String type = String.valueOf(call.fileTypes.get("augData")).startsWith("video/") ? "video" : "image";
			String id = addOverlay(user(call), call.need("name"), call.get("augType") == null ? type : call.get("augType"), data, data, null);
			return Answer.json(overlays.get(id));
		}
		case "/augmentation/addUrl": {
			String id = addOverlay(user(call), call.need("name"), "video", call.files.get("image"), null, call.need("url"));
			return Answer.json(overlays.get(id));
		}
		case "/augmentation/remove": {
			JSONObject overlay = overlay(call.need("_id"));
			overlays.remove(overlay.getString("id"));
			deletedOverlays.add(overlay.getString("id"));
			return Answer.json(new JSONArray().put(new JSONObject().put("id", overlay.get("id")).put("rev", overlay.get("rev")).put("ok", true)));
		}
		case "/augmentation/getAugData":
			return Answer.bytes(blobs.getOrDefault("aug:" + call.need("augId"), BLANK_PNG), "application/octet-stream");

		case "/world/add": {
			byte[] image = call.files.get("image");
			if (image == null) {
				throw new Failure(400, "invalid_request", "missing image");
			}
			Double latitude = call.get("latitude") == null ? null : Double.valueOf(call.get("latitude"));
			Double longitude = call.get("longitude") == null ? null : Double.valueOf(call.get("longitude"));
			String id = addWorld(user(call), call.need("name"), image, latitude, longitude);
			return Answer.json(new JSONObject().put("ok", true).put("id", id));
		}
		case "/world/getThumbnail":
		case "/world/getTrainingImage": {
			String id = call.get("id") != null ? call.get("id") : call.need("worldId");
			byte[] image = blobs.get("world:" + id);
			if (image == null) {
				throw new Failure(404, "not_found", "no world " + id);
			}
			return Answer.bytes(image, "image/jpeg");
		}
		default:
			if (call.path.startsWith("/videos/")) {
				String id = call.path.substring(8, call.path.indexOf('-', 8));
				return Answer.bytes(blobs.getOrDefault("aug:" + id, BLANK_PNG), "application/octet-stream");
			}
			if (call.path.startsWith("/instruments/")) {
				Map<String, String> post = new HashMap<String, String>();
				for (Map.Entry<String, List<String>> param : call.params.entrySet()) {
					post.put(param.getKey(), param.getValue().get(0));
				}
				instrumentPosts.add(post);
				return Answer.json(new JSONObject().put("ok", true));
			}
			throw new Failure(404, "not_found", "no such path " + call.path);
		}
	}
}
