package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stands in for the app's HTTP API servers (the hosts of com.privetix.skeleton.urls.HostConfig:
 * api/reg/www/video/web .service.example), the analytics collector (mlog.example) and the net
 * monitor's operator lookup (policycenter.example), and over HTTPS (startTls) the pay centre of
 * com.privetix.thirdpaysdk (paycenter.example). The hosts
 * file next to this folder maps those names to 127.0.0.1, where this server listens.
 * Answers in the envelope the callers parse, {code, msg, data} with code 0 for success; keeps in
 * memory what the app sends and serves it back. Data that no job creates comes from the seed file.
 */
public class ApiServer {

    /** One endpoint: the request's parameters (query and form) in, the JSON body out. */
    interface Endpoint {
        JsonElement answer(HttpExchange exchange, Map<String, String> params) throws IOException;
    }

    private final JsonObject seed;
    /** The seed's pictures: the "files" folder beside the seed file, by their addresses' paths. */
    private final Path files;
    private final String imHost;
    private final int imPort;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** Endpoints for every path under a prefix (Qiniu's /mkblk/..., the stored files' /cloud/...). */
    private final Map<String, Endpoint> prefixEndpoints = new LinkedHashMap<>();
    private HttpServer server;
    private HttpsServer tlsServer;
    private ExecutorService executor;

    /** IM tokens (itk) issued by get_im_token. */
    private final Set<String> imTokens = ConcurrentHashMap.newKeySet();
    /** IM accounts by the openid they logged in with; the latest login of each by ld_uid. */
    private final Map<String, JsonObject> imAccounts = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> imLogins = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(10001);
    /** Pay centre orders a test set paid (setOrderPaid); every other order is unpaid. */
    private final Set<String> paidOrders = ConcurrentHashMap.newKeySet();
    /** Service orders the app created (order/create_order), by orderId; complaints as sent. */
    private final Map<String, JsonObject> serviceOrders = new ConcurrentHashMap<>();
    private final AtomicInteger nextOrderId = new AtomicInteger(5001);
    private final List<JsonObject> complaints = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** Posts the app published (blog/publish, publish_resume), as sent. */
    private final List<JsonObject> publishedBlogs = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** Those posts (blog/publish) as the hot feed serves them, newest first. */
    private final List<JsonObject> publishedFeed = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Analytics events as uploaded, decoded. */
    private final List<JsonObject> events = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** User behaviour as the app sent it: kind -> ids (see behaviour(kind)). */
    private final Map<String, Set<String>> behaviours = new ConcurrentHashMap<>();
    /** Views counted per post (blog/add_browse_num). */
    private final Map<String, AtomicInteger> browseNums = new ConcurrentHashMap<>();
    /** Comments and replies by id, as the app sent them (comment/add, comment/comment_reply). */
    private final Map<Integer, JsonObject> comments = new ConcurrentHashMap<>();
    private final AtomicInteger nextCommentId = new AtomicInteger(1);
    /** Find service: my tricks (TrickItem) by move id and my services (ServiceItem) by service id. */
    private final Map<String, JsonObject> findMoves = new LinkedHashMap<>();
    private final Map<String, JsonObject> findServices = new LinkedHashMap<>();
    private final AtomicInteger nextMoveId = new AtomicInteger(9001);
    /** Cloud upload: tokens of init-token, prepared uploads by uploadId (tools.upload.UploadApi). */
    /** The guild endpoints and what the app sent them (seed "guild"). */
    private final GuildApi guild;
    /** The user centre's endpoints and what the app sent them (seed "usercenter"). */
    private final UserCenterServerApi userCenter;
    /** The IM screens' endpoints and what the app sent them (seed "im"). */
    private final ImApi im;
    /** The IM core's endpoints (seed "im"), voice calls through the attached IM stand-in. */
    private final ImCoreApi imCore;
    private final Set<String> uploadTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, JsonObject> cloudUploads = new ConcurrentHashMap<>();
    /** Qiniu's stand-in: issued up tokens, blocks of resumable uploads by context, files by key. */
    private final Set<String> qiniuTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> qiniuBlocks = new ConcurrentHashMap<>();
    private final Map<String, byte[]> cloudFiles = new ConcurrentHashMap<>();
    private static final String QINIU_AK = "standin-ak";
    private static final String QINIU_BUCKET = "standin-bucket";
    private static final String QINIU_UP_HOST = "upload.qiniup.com";

    /**
     * @param seedFile JSON seed: data no job of the app creates (e.g. "app_update")
     * @param imHost the IM server's address, given to the app in the IM login's ld_list
     * @param imPort the IM server's port, likewise
     */
    public ApiServer(Path seedFile, String imHost, int imPort) throws IOException {
        try (Reader in = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            this.seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        this.files = seedFile.toAbsolutePath().getParent().resolve("files").normalize();
        this.imHost = imHost;
        this.guild = new GuildApi(seed);
        this.userCenter = new UserCenterServerApi(seed, guild);
        this.im = new ImApi(seed);
        this.imCore = new ImCoreApi(seed);
        // the comments of the IM's interactive feed (seed "im" interactive "2") stand, so that replies answer them
        JsonObject feeds = seed.has("im") && seed.getAsJsonObject("im").has("interactive") ? seed.getAsJsonObject("im").getAsJsonObject("interactive") : new JsonObject();
        for (JsonElement e : feeds.has("2") ? feeds.getAsJsonArray("2") : new JsonArray()) {
            JsonObject item = e.getAsJsonObject();
            JsonObject blog = new JsonObject();
            blog.addProperty("id", item.getAsJsonObject("comment").get("id").getAsInt());
            blog.addProperty("did", item.getAsJsonObject("dynamic").getAsJsonObject("blog").get("did").getAsString());
            blog.addProperty("commentId", 0);
            blog.addProperty("blogBid", item.getAsJsonObject("dynamic").getAsJsonObject("blog").get("bid").getAsString());
            blog.addProperty("comment", item.getAsJsonObject("comment").get("comment").getAsString());
            blog.addProperty("createTime", item.get("time").getAsLong());
            JsonObject comment = new JsonObject();
            comment.add("commentBlog", blog);
            comment.add("user", item.get("user").deepCopy());
            comments.put(blog.get("id").getAsInt(), comment);
        }
        this.imPort = imPort;
        // api.service.example
        endpoints.put("/api/base/app_update", this::appUpdate);
        endpoints.put("/api/account_system/get_im_token", this::imToken);
        endpoints.put("/api/index", this::homeIndex);
        endpoints.put("/api/base/app_android", this::appSwitches);
        endpoints.put("/api/home/follow_idol", (e, p) -> behave("follow", p.get("bid"), true));
        endpoints.put("/api/home/cancel_follow_idol", (e, p) -> behave("follow", p.get("bid"), false));
        endpoints.put("/api/blog/collection", (e, p) -> behave("collect", p.get("did"), true));
        endpoints.put("/api/blog/unCollection", (e, p) -> behave("collect", p.get("did"), false));
        endpoints.put("/api/collection/do_move_collection",
                (e, p) -> behave("move_collect", p.get("moveId"), "1".equals(p.get("status"))));
        endpoints.put("/api/collection/do_service_collection",
                (e, p) -> behave("service_collect", p.get("serviceId"), "1".equals(p.get("collectionType"))));
        endpoints.put("/api/blog/like", (e, p) -> behave("like", p.get("did"), true));
        endpoints.put("/api/blog/unlike", (e, p) -> behave("like", p.get("did"), false));
        endpoints.put("/api/comment/comment_like", (e, p) -> behave("comment_like", p.get("commentId"), true));
        endpoints.put("/api/comment/comment_cancel_like", (e, p) -> behave("comment_like", p.get("commentId"), false));
        endpoints.put("/api/blog/delete_blog", (e, p) -> behave("delete", p.get("did"), true));
        endpoints.put("/api/blog/add_browse_num", this::addBrowseNum);
        endpoints.put("/api/comment/add", this::addComment);
        endpoints.put("/api/comment/comment_reply", this::replyComment);
        endpoints.put("/api/comment/comment_info", this::commentInfo);
        // api.service.example, video.service.example: the cloud upload (tools.upload.UploadApi)
        endpoints.put("/api/upload/cloud/init-token", this::uploadInitToken);
        for (String kind : new String[]{"image", "video", "voice"}) {
            endpoints.put("/api/cloud/upload/" + kind + "/prepare", (e, p) -> uploadPrepare(kind, p));
            endpoints.put("/api/cloud/upload/" + kind + "/finish", (e, p) -> uploadFinish(kind, p));
        }
        // uc.qbox.me (HTTPS) and upload.qiniup.com: the Qiniu SDK's zone lookup and upload host;
        // the stored files under video.service.example/cloud/<key>
        endpoints.put("/v2/query", this::qiniuZone);
        endpoints.put("/", this::qiniuFormUpload);
        prefixEndpoints.put("/mkblk/", this::qiniuMakeBlock);
        prefixEndpoints.put("/bput/", this::qiniuPutChunk);
        prefixEndpoints.put("/mkfile/", this::qiniuMakeFile);
        prefixEndpoints.put("/cloud/", this::cloudFile);
        prefixEndpoints.put("/img/", this::cloudFile);
        endpoints.put("/api/order/create_order", this::createOrder);
        endpoints.put("/api/order/get_pay_order_detail", this::payOrderDetail);
        endpoints.put("/api/order/pay_order", this::payServiceOrder);
        endpoints.put("/api/order/modify_order", this::modifyOrder);
        endpoints.put("/api/order/get_order_details_info", (e, p) -> orderOrError(p.get("orderId")));
        endpoints.put("/api/order/complain_order_list", this::complainOrderList);
        endpoints.put("/api/order/complaint_tag_list", (e, p) -> envelope(0, "", seed.has("complaint_tags") ? seed.get("complaint_tags") : new JsonArray()));
        endpoints.put("/api/order/complain_order", this::complainOrder);
        // api.service.example: search (searchlibrary), over the seed's "search" section
        endpoints.put("/api/search/get_search_operate_list", (e, p) -> envelope(0, "", searchSeed("operate")));
        endpoints.put("/api/search/search_service", (e, p) -> searchPage("services", "service", "serviceName", p));
        endpoints.put("/api/search/search_tutor", (e, p) -> searchPage("tutors", "user", "nickname", p));
        endpoints.put("/api/search/search_move", (e, p) -> searchPage("moves", "move", "title", p));
        endpoints.put("/api/category/get_category_list", this::categoryList);
        endpoints.put("/api/category/get_service_by_tagId", (e, p) -> searchPage("services", "service", "serviceName", p));
        endpoints.put("/api/category/get_tutor_by_tagId", (e, p) -> searchPage("tutors", "user", "nickname", p));
        endpoints.put("/api/category/get_move_by_tagId", (e, p) -> searchPage("moves", "move", "title", p));
        endpoints.put("/api/tutor/get_tutor_profession_tag_list", (e, p) -> envelope(0, "", findSeed("profession_tags")));
        endpoints.put("/api/tutor/get_ability_and_platform_tag_list_by_professionId", this::findAbilityTags);
        endpoints.put("/api/service/recommend_cover_image", (e, p) -> envelope(0, "", findSeed("covers")));
        endpoints.put("/api/move/get_own_move", (e, p) -> findPage(findMoves(), "move", p));
        endpoints.put("/api/service/get_my_service_list", (e, p) -> findPage(findServices(), "service", p));
        endpoints.put("/api/move/get_edit_move_details", this::findEditMove);
        endpoints.put("/api/service/service_edit_detail", (e, p) -> findItemOrError(findServices().get(p.get("serviceId"))));
        endpoints.put("/api/move/modify_move_status", (e, p) -> findSetStatus(findMoves().get(p.get("moveId")), "move", p));
        endpoints.put("/api/service/operate_service_status", (e, p) -> findSetStatus(findServices().get(p.get("serviceId")), "service", p));
        endpoints.put("/api/move/create_move", this::findSaveMove);
        // reg.service.example
        // community (seed "community": topics, blogs, blog_likes, guild_positions, guild_square, guild_apply_power, resume_power)
        endpoints.put("/api/topic/list", (e, p) -> envelope(0, "", communitySeed("topics")));
        endpoints.put("/api/topic/entrance", (e, p) -> envelope(0, "", communitySeed("topics")));
        endpoints.put("/api/blog/hot_blog", this::hotBlogs);
        endpoints.put("/api/blog/follower_blog", this::followerBlogs);
        endpoints.put("/api/blog/detail_blog", this::blogDetail);
        endpoints.put("/api/comment/list", this::commentList);
        endpoints.put("/api/comment/user_like_list", (e, p) -> envelope(0, "", page(communitySeed("blog_likes").getAsJsonObject().has(p.get("did"))
                ? communitySeed("blog_likes").getAsJsonObject().getAsJsonArray(p.get("did")) : new JsonArray(), p.get("page"))));
        endpoints.put("/api/guild/get_guild_hot_position", this::guildHotPositions);
        endpoints.put("/api/guild/get_guild_square", (e, p) -> envelope(0, "", page(communitySeed("guild_square").getAsJsonArray(), p.get("page"))));
        endpoints.put("/api/guild/check_guild_apply_power", (e, p) -> powerCheck("guild_apply_power", p.get("bid"), 1));
        endpoints.put("/api/blog/check_publish_resume", (e, p) -> powerCheck("resume_power", null, 0));
        // guild management (seed "guild"): GuildApi
        guild.register(endpoints);
        userCenter.register(endpoints);
        // the IM screens' endpoints (seed "im"): ImApi
        im.register(endpoints);
        imCore.register(endpoints);
        // media publishing (seed "media": profession_tags, more_topics, white_platforms, bad_words)
        endpoints.put("/api/tag/get_tag_list", (e, p) -> envelope(0, "", listOf(mediaSeed("profession_tags"))));
        endpoints.put("/api/topic/more_topic_list", (e, p) -> envelope(0, "", page(mediaSeed("more_topics").getAsJsonArray(), p.get("page"))));
        endpoints.put("/api/blog/get_white_platform_name", this::whitePlatform);
        endpoints.put("/api/blog/check_bad_word", this::checkBadWord);
        endpoints.put("/api/blog/publish", (e, p) -> publishBlog("blog", p));
        endpoints.put("/api/blog/publish_resume", (e, p) -> publishBlog("resume", p));
        endpoints.put("/privetix_login", this::imLogin);
        // mlog.example
        endpoints.put("/a.gif", this::analytics);
        // policycenter.example
        endpoints.put("/pc/operator", this::operator);
        // paycenter.example
        endpoints.put("/index.php/sy/mobile/mobilepay/getorder", this::payOrder);
        endpoints.put("/sy/mobile/mobilepay/getorderinfo", this::payOrderInfo);
        endpoints.put("/sy/mobile/mobilepay/aipaibi", this::payWithCoins);
    }

    /** The posts published so far (blog/publish, blog/publish_resume), as sent, with "kind" and "did". */
    public List<JsonObject> publishedBlogs() {
        synchronized (publishedBlogs) {
            return new ArrayList<>(publishedBlogs);
        }
    }

    /** The IM screens' endpoints' state, for tests. */
    public ImApi im() {
        return im;
    }

    /** The IM core's endpoints' state, for tests; attach(ImServer) for the voice calls. */
    public ImCoreApi imCore() {
        return imCore;
    }

    /** The guild endpoints' state, for tests. */
    public GuildApi guild() {
        return guild;
    }

    /** The user centre's endpoints and the accounts as the app left them. */
    public UserCenterServerApi userCenter() {
        return userCenter;
    }

    /** Listens on 127.0.0.1:port (80 for the app's hosts). */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    /**
     * Also listens over HTTPS on 127.0.0.1:port (443 for the pay centre's and Qiniu's https URLs), with
     * the certificate and key of each PEM file (stubs/server/paycenter.pem, qiniu.pem): the name
     * the client asks for (SNI) picks the certificate. Call after start.
     */
    public void startTls(int port, Path... pems) throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(null, null);
            for (Path pem : pems) {
                keys.setKeyEntry(pem.getFileName().toString(), KeyFactory.getInstance("RSA").generatePrivate(
                        new PKCS8EncodedKeySpec(pemBlock(pem, "PRIVATE KEY"))), new char[0],
                        new Certificate[]{certificate(pem)});
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("PKIX");
            kmf.init(keys, new char[0]);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            tlsServer.setHttpsConfigurator(new HttpsConfigurator(context));
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        tlsServer.createContext("/", this::handle);
        tlsServer.setExecutor(executor);
        tlsServer.start();
    }

    /**
     * A trust store file (PKCS12, password "standin") holding the certificate of each PEM file, for
     * clients that read the JVM's default trust store (javax.net.ssl.trustStore), such as Qiniu's.
     */
    public static Path trustStoreFile(Path... pems) throws IOException {
        try {
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            for (Path pem : pems) {
                trust.setCertificateEntry(pem.getFileName().toString(), certificate(pem));
            }
            Path file = Files.createTempFile("standin-trust", ".p12");
            try (OutputStream out = Files.newOutputStream(file)) {
                trust.store(out, "standin".toCharArray());
            }
            file.toFile().deleteOnExit();
            return file;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** A client TLS context that trusts the certificate of the PEM file startTls serves. */
    public static SSLContext trusting(Path pem) throws IOException {
        try {
            KeyStore trust = KeyStore.getInstance("PKCS12");
            trust.load(null, null);
            trust.setCertificateEntry("paycenter", certificate(pem));
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(trust);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        if (tlsServer != null) {
            tlsServer.stop(0);
        }
        executor.shutdownNow();
    }

    /** Marks a pay centre order paid, as the payment service would once the money arrived. */
    public void setOrderPaid(String orderId) {
        paidOrders.add(orderId);
    }

    /** The complaints received so far (order/complain_order), as sent. */
    public List<JsonObject> complaints() {
        synchronized (complaints) {
            return new ArrayList<>(complaints);
        }
    }

    /** The analytics events received so far, in order. */
    public List<JsonObject> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** The latest IM login issued for ld_uid ({ld_uid, unique, login_ts, login_sign, uid, ...}), or null. */
    /**
     * The ids set for one kind of user behaviour: "follow" (bids), "collect", "like", "delete" (post
     * dids), "comment_like" (comment ids), "move_collect" (move ids), "service_collect" (service ids).
     */
    public Set<String> behaviour(String kind) {
        Set<String> ids = behaviours.get(kind);
        return ids == null ? Collections.<String>emptySet() : new java.util.TreeSet<>(ids);
    }

    /** The views counted for a post. */
    public int browseNum(String did) {
        AtomicInteger n = browseNums.get(did);
        return n == null ? 0 : n.get();
    }

    public JsonObject imLogin(String ldUid) {
        return imLogins.get(ldUid);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = endpoints.get(path);
            for (Map.Entry<String, Endpoint> prefix : prefixEndpoints.entrySet()) {
                if (endpoint == null && path.startsWith(prefix.getKey())) {
                    endpoint = prefix.getValue();
                }
            }
            if (endpoint == null) {
                send(exchange, 404, null);
                return;
            }
            JsonElement body = endpoint.answer(exchange, params(exchange));
            if (exchange.getResponseCode() == -1) {
                // not yet answered by the endpoint itself
                send(exchange, 200, body);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, null);
        }
    }

    // GET api/base/app_update?module=common&func=newPrivetixApp&...: the newest version from the seed
    private JsonElement appUpdate(HttpExchange exchange, Map<String, String> params) {
        JsonObject apps = seed.getAsJsonObject("app_update");
        String func = params.get("func");
        if (!"common".equals(params.get("module")) || apps == null || func == null || !apps.has(func)) {
            return envelope(1, "no such app", null);
        }
        return envelope(0, "", apps.get(func));
    }

    // GET api/index: the home feed's modules from the seed ("home_index")
    private JsonElement homeIndex(HttpExchange exchange, Map<String, String> params) {
        JsonElement modules = seed.get("home_index");
        if (modules == null) {
            return envelope(1, "no home feed", null);
        }
        return envelope(0, "", modules);
    }

    // POST api/account_system/get_im_token (headers accessToken, device): a new IM token, itk at the top of the
    // answer (TutorRepository.requestItk reads it there, not through data)
    private JsonElement imToken(HttpExchange exchange, Map<String, String> params) {
        String accessToken = exchange.getRequestHeaders().getFirst("accessToken");
        if (accessToken == null || accessToken.isEmpty()) {
            return envelope(40001, "token invalid", null);
        }
        String itk = UUID.randomUUID().toString().replace("-", "");
        imTokens.add(itk);
        JsonObject answer = envelope(0, "", null);
        answer.addProperty("itk", itk);
        return answer;
    }

    // privetix_login (access_token = an issued itk, openid, ...): the account info CocoAccountInfo
    // reads from the body itself (no envelope), result 0 for success
    private JsonElement imLogin(HttpExchange exchange, Map<String, String> params) {
        JsonObject info = new JsonObject();
        String openid = params.get("openid");
        if (!imTokens.contains(String.valueOf(params.get("access_token"))) || openid == null) {
            info.addProperty("result", 40001);
            info.addProperty("reason", "access_token invalid");
            return info;
        }
        JsonObject account = imAccounts.computeIfAbsent(openid, k -> {
            JsonObject a = new JsonObject();
            a.addProperty("uid", nextUid.getAndIncrement());
            return a;
        });
        int uid = account.get("uid").getAsInt();
        for (String key : new String[]{"sdk_union", "nickname", "headimgurl", "unique", "client_id", "client_type", "channel"}) {
            if (params.containsKey(key)) {
                account.addProperty(key, params.get(key));
            }
        }
        if (params.containsKey("sex")) {
            account.addProperty("sex", Integer.parseInt(params.get("sex")));
        }
        int now = (int) (System.currentTimeMillis() / 1000);
        for (Map.Entry<String, JsonElement> e : account.entrySet()) {
            info.add(e.getKey(), e.getValue());
        }
        info.addProperty("result", 0);
        info.addProperty("sdk_openid", openid);
        info.addProperty("ld_uid", String.valueOf(uid));
        info.addProperty("login_ts", now);
        info.addProperty("ts", now);
        info.addProperty("login_sign", UUID.randomUUID().toString().replace("-", ""));
        JsonObject ld = new JsonObject();
        ld.addProperty("ip", imHost);
        ld.addProperty("port", imPort);
        JsonArray ldList = new JsonArray();
        ldList.add(ld);
        info.add("ld_list", ldList);
        imLogins.put(String.valueOf(uid), info);
        return info;
    }

    // GET mlog.example/a.gif?<URL-safe Base64 of the event JSON>: stores the event
    private JsonElement analytics(HttpExchange exchange, Map<String, String> params) {
        String query = exchange.getRequestURI().getRawQuery();
        JsonObject event = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(query),
                StandardCharsets.UTF_8)).getAsJsonObject();
        events.add(event);
        return null;
    }

    // GET policycenter.example/pc/operator: the caller's address, as the JSON text {"ip": ...} in data
    private JsonElement operator(HttpExchange exchange, Map<String, String> params) {
        JsonObject ip = new JsonObject();
        ip.addProperty("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
        return envelope(0, "", new JsonPrimitive(ip.toString()));
    }

    // GET paycenter.example/index.php/sy/mobile/mobilepay/getorder?fid&serviceId&orderId&sign&payType&time:
    // the channel's parameters for paying the order (20 Alipay, 70 WeChat, 71 SwiftPass); a paid
    // order is refused
    private JsonElement payOrder(HttpExchange exchange, Map<String, String> params) {
        String orderId = params.get("orderId");
        if (isEmpty(params.get("fid")) || isEmpty(params.get("serviceId")) || isEmpty(orderId) || isEmpty(params.get("sign"))) {
            return envelope(1, "参数错误", null);
        }
        if (paidOrders.contains(orderId)) {
            return envelope(2, "订单已支付", null);
        }
        String nonce = UUID.randomUUID().toString().replace("-", "");
        JsonObject data = new JsonObject();
        switch (String.valueOf(params.get("payType"))) {
            case "20":
                for (String key : new String[]{"partner", "seller_id", "notify_url", "return_url"}) {
                    data.addProperty(key, "stand-in");
                }
                data.addProperty("out_trade_no", orderId);
                data.addProperty("subject", orderId);
                data.addProperty("body", orderId);
                data.addProperty("total_fee", orderAmount(orderId));
                data.addProperty("service", "mobile.securitypay.pay");
                data.addProperty("payment_type", "1");
                data.addProperty("_input_charset", "utf-8");
                data.addProperty("it_b_pay", "30m");
                data.addProperty("sign", nonce);
                data.addProperty("sign_type", "RSA");
                break;
            case "70":
                data.addProperty("appid", params.get("fid"));
                data.addProperty("partnerid", "stand-in");
                data.addProperty("prepayid", "wx" + orderId);
                data.addProperty("nonce_str", nonce);
                data.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                data.addProperty("package", "Sign=WXPay");
                data.addProperty("sign", nonce);
                break;
            case "71":
                data.addProperty("body", orderId);
                data.addProperty("mch_create_ip", "127.0.0.1");
                data.addProperty("mch_id", "stand-in");
                data.addProperty("nonce_str", nonce);
                data.addProperty("notify_url", "stand-in");
                data.addProperty("out_trade_no", orderId);
                data.addProperty("service", "pay.weixin.app");
                data.addProperty("total_fee", "1");
                data.addProperty("sign", nonce);
                break;
            default:
                return envelope(3, "不支持的支付方式", null);
        }
        return envelope(0, "", data);
    }

    /** The order's amount in yuan: a seeded pay centre order's payMoney, or a service order's (in fen). */
    private String orderAmount(String orderId) {
        JsonObject orders = seed.getAsJsonObject("pay_orders");
        if (orders != null && orders.has(orderId)) {
            return orders.getAsJsonObject(orderId).get("payMoney").getAsString();
        }
        JsonObject order = serviceOrders.get(orderId);
        return order == null ? "0.00" : java.math.BigDecimal.valueOf(order.get("payMoney").getAsInt(), 2).toPlainString();
    }

    // GET paycenter.example/sy/mobile/mobilepay/getorderinfo?fid&serviceId&orderId&sign&time: the
    // order from the seed ("pay_orders") with the channels, status 0 unpaid / 1 paid
    private JsonElement payOrderInfo(HttpExchange exchange, Map<String, String> params) {
        String orderId = params.get("orderId");
        JsonObject orders = seed.getAsJsonObject("pay_orders");
        if (orders == null || orderId == null || !orders.has(orderId)) {
            return envelope(1, "订单不存在", null);
        }
        JsonObject order = orders.getAsJsonObject(orderId).deepCopy();
        order.addProperty("info", order.get("info").toString());
        order.addProperty("status", paidOrders.contains(orderId) ? 1 : 0);
        JsonObject out = envelope(0, "", null);
        out.addProperty("orderInfo", order.toString());
        out.addProperty("payType", "[\"20\",\"70\",\"71\"]");
        out.addProperty("payPrivetixPay", 1);
        return out;
    }

    // GET paycenter.example/sy/mobile/mobilepay/aipaibi?orderId&sign&time: pays with the user's
    // coins, which only an order a test set paid has
    private JsonElement payWithCoins(HttpExchange exchange, Map<String, String> params) {
        if (!paidOrders.contains(String.valueOf(params.get("orderId")))) {
            return envelope(1, "明星币余额不足", null);
        }
        return envelope(0, "", null);
    }

    // POST api/order/create_order (serviceId, number, serviceType = unit price in fen, serviceCycle,
    // remark, bid, tutorBid): the new order with its tutor and the buyer's wallet; the chat's order
    // form sends no bid/tutorBid: its tutor is then the owner of the service in the seed's im.services
    private JsonElement createOrder(HttpExchange exchange, Map<String, String> params) {
        Integer number = intOrNull(params.get("number"));
        Integer price = intOrNull(params.get("serviceType"));
        if (isEmpty(params.get("serviceId")) || number == null || price == null || number <= 0) {
            return envelope(1, "参数错误", null);
        }
        String orderId = String.valueOf(nextOrderId.getAndIncrement());
        long now = System.currentTimeMillis() / 1000;
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("serviceId", params.get("serviceId"));
        order.addProperty("bid", params.get("bid"));
        order.addProperty("tutorBid", params.containsKey("tutorBid") ? params.get("tutorBid") : serviceOwner(params.get("serviceId")));
        order.addProperty("serviceName", "服务" + params.get("serviceId"));
        order.addProperty("serviceType", 1);
        order.addProperty("number", number);
        order.addProperty("unit", "分钟");
        order.addProperty("unitPriceFormat", yuan(price));
        order.addProperty("payMoney", price * number);
        order.addProperty("payMoneyFormat", yuan(price * number));
        order.addProperty("orderTime", now);
        order.addProperty("payRemainingStartTime", now);
        order.addProperty("payRemainingEndTime", now + 15 * 60);
        order.addProperty("remark", params.get("remark"));
        serviceOrders.put(orderId, order);
        return envelope(0, "", payDetail(order));
    }

    private String serviceOwner(String serviceId) {
        JsonElement services = seed.has("im") ? seed.getAsJsonObject("im").get("services") : null;
        if (services != null && services.isJsonObject()) {
            for (Map.Entry<String, JsonElement> owner : services.getAsJsonObject().entrySet()) {
                for (JsonElement service : owner.getValue().getAsJsonArray()) {
                    if (String.valueOf(serviceId).equals(str(service.getAsJsonObject(), "serviceId"))) {
                        return owner.getKey();
                    }
                }
            }
        }
        return null;
    }

    // POST api/order/modify_order (orderId, payMoney, serviceType, serviceCycle[, tutorRemark]): the
    // order's new price, cycle and remark, kept for get_pay_order_detail
    private JsonElement modifyOrder(HttpExchange exchange, Map<String, String> params) {
        JsonObject order = params.get("orderId") == null ? null : serviceOrders.get(params.get("orderId"));
        Integer payMoney = intOrNull(params.get("payMoney"));
        if (order == null) {
            return envelope(1, "订单不存在", null);
        }
        if (payMoney == null || payMoney < 0) {
            return envelope(1, "参数错误", null);
        }
        order.addProperty("payMoney", payMoney);
        order.addProperty("payMoneyFormat", yuan(payMoney));
        order.addProperty("serviceCycle", params.get("serviceCycle"));
        if (params.containsKey("tutorRemark")) {
            order.addProperty("remark", params.get("tutorRemark"));
        }
        return envelope(0, "", null);
    }

    // GET api/order/get_pay_order_detail (orderId): {orderInfo, userInfo, wallet}
    private JsonElement payOrderDetail(HttpExchange exchange, Map<String, String> params) {
        JsonObject order = params.get("orderId") == null ? null : serviceOrders.get(params.get("orderId"));
        return order == null ? envelope(1, "订单不存在", null) : envelope(0, "", payDetail(order));
    }

    private static JsonObject payDetail(JsonObject order) {
        JsonObject detail = new JsonObject();
        detail.add("orderInfo", order);
        JsonObject user = new JsonObject();
        user.addProperty("bid", str(order, "tutorBid") != null ? str(order, "tutorBid") : "");
        user.add("portraits", new JsonObject());
        detail.add("userInfo", user);
        JsonObject wallet = new JsonObject();
        wallet.addProperty("money", 0);
        wallet.addProperty("moneyFormat", "0");
        detail.add("wallet", wallet);
        return detail;
    }

    // POST api/order/pay_order (orderId, payMoney, walletPayMoney, thirdPayMoney): 30001 when the
    // price changed; else the pay centre order for the third-party part (the wallet is empty here)
    private JsonElement payServiceOrder(HttpExchange exchange, Map<String, String> params) {
        JsonObject order = params.get("orderId") == null ? null : serviceOrders.get(params.get("orderId"));
        if (order == null) {
            return envelope(1, "订单不存在", null);
        }
        Integer payMoney = intOrNull(params.get("payMoney"));
        if (payMoney == null || payMoney != order.get("payMoney").getAsInt()) {
            return envelope(30001, "订单价格已变动", null);
        }
        Integer wallet = intOrNull(params.get("walletPayMoney"));
        if (wallet != null && wallet > 0) {
            return envelope(1, "余额不足", null);
        }
        String orderId = order.get("orderId").getAsString();
        JsonObject info = new JsonObject();
        info.addProperty("sign", orderId);
        info.addProperty("orderId", orderId);
        info.addProperty("fid", 1);
        info.addProperty("serviceId", intOrNull(order.get("serviceId").getAsString()) == null ? 0 : intOrNull(order.get("serviceId").getAsString()));
        info.addProperty("orderTime", order.get("orderTime").getAsLong());
        JsonObject data = new JsonObject();
        data.addProperty("sign", orderId);
        data.addProperty("payCenterId", orderId);
        data.add("orderInfo", info);
        return envelope(0, "", data);
    }

    // GET api/order/get_order_details_info (orderId): {orderInfo}
    private JsonElement orderOrError(String orderId) {
        JsonObject order = orderId == null ? null : serviceOrders.get(orderId);
        JsonObject data = new JsonObject();
        data.add("orderInfo", order);
        return order == null ? envelope(1, "订单不存在", null) : envelope(0, "", data);
    }

    // GET api/order/complain_order_list (bid, tutorBid): the buyer's orders with that tutor
    private JsonElement complainOrderList(HttpExchange exchange, Map<String, String> params) {
        JsonArray list = new JsonArray();
        for (JsonObject order : serviceOrders.values()) {
            if (String.valueOf(params.get("tutorBid")).equals(str(order, "tutorBid")) && String.valueOf(params.get("bid")).equals(str(order, "bid"))) {
                list.add(order);
            }
        }
        return envelope(0, "", list);
    }

    // GET api/order/complain_order (bid, tutorBid, orderId, reasonId, images, details)
    private JsonElement complainOrder(HttpExchange exchange, Map<String, String> params) {
        if (serviceOrders.get(String.valueOf(params.get("orderId"))) == null || isEmpty(params.get("reasonId")) || isEmpty(params.get("details"))) {
            return envelope(1, "参数错误", null);
        }
        JsonObject complaint = new JsonObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            complaint.addProperty(entry.getKey(), entry.getValue());
        }
        complaints.add(complaint);
        return envelope(0, "", null);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String yuan(int fen) {
        return java.math.BigDecimal.valueOf(fen, 2).stripTrailingZeros().toPlainString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Certificate certificate(Path pem) throws IOException, java.security.GeneralSecurityException {
        return CertificateFactory.getInstance("X.509").generateCertificate(
                new java.io.ByteArrayInputStream(pemBlock(pem, "CERTIFICATE")));
    }

    /** The DER bytes of the PEM file's block of that type. */
    private static byte[] pemBlock(Path pem, String type) throws IOException {
        Matcher m = Pattern.compile("-----BEGIN " + type + "-----([^-]+)-----END " + type + "-----")
                .matcher(new String(Files.readAllBytes(pem), StandardCharsets.US_ASCII));
        if (!m.find()) {
            throw new IOException("no " + type + " in " + pem);
        }
        return Base64.getMimeDecoder().decode(m.group(1));
    }

    // GET api/base/app_android: the app's switches from the seed ("app_android")
    private JsonElement appSwitches(HttpExchange exchange, Map<String, String> params) {
        JsonElement switches = seed.get("app_android");
        return switches == null ? envelope(1, "no switches", null) : envelope(0, "", switches);
    }

    // follow, collect, like, delete ...: the id joins (on) or leaves the kind's set
    private JsonElement behave(String kind, String id, boolean on) {
        if (id == null || id.isEmpty()) {
            return envelope(1, "missing id", null);
        }
        Set<String> ids = behaviours.computeIfAbsent(kind, k -> ConcurrentHashMap.newKeySet());
        if (on) {
            ids.add(id);
        } else {
            ids.remove(id);
        }
        return envelope(0, "", null);
    }

    // POST api/blog/add_browse_num (did): one more view of the post
    private JsonElement addBrowseNum(HttpExchange exchange, Map<String, String> params) {
        String did = params.get("did");
        if (did == null) {
            return envelope(1, "missing did", null);
        }
        browseNums.computeIfAbsent(did, k -> new AtomicInteger()).incrementAndGet();
        return envelope(0, "", null);
    }

    // POST api/comment/add (did, bid = the writer, comment, blogBid): the new comment, {comment, reply}
    private JsonElement addComment(HttpExchange exchange, Map<String, String> params) {
        if (params.get("did") == null || params.get("comment") == null || params.get("comment").isEmpty()) {
            return envelope(1, "missing did or comment", null);
        }
        JsonObject comment = newComment(params, 0);
        JsonObject user = new JsonObject();
        user.addProperty("bid", params.get("bid"));
        comment.add("user", user);
        return envelope(0, "", commentItem(comment, new JsonArray()));
    }

    // POST api/comment/comment_reply (did, comment, commentId, blogBid, bid = the user replied to): the reply
    private JsonElement replyComment(HttpExchange exchange, Map<String, String> params) {
        Integer parent = intOrNull(params.get("commentId"));
        if (parent == null || !comments.containsKey(parent) || params.get("comment") == null || params.get("comment").isEmpty()) {
            return envelope(1, "no such comment", null);
        }
        JsonObject reply = newComment(params, parent);
        reply.getAsJsonObject("commentBlog").addProperty("replyBid", params.get("bid"));
        return envelope(0, "", commentItem(reply, new JsonArray()));
    }

    // GET api/comment/comment_info (did, commentId, bid): the comment with its replies, oldest first
    private JsonElement commentInfo(HttpExchange exchange, Map<String, String> params) {
        Integer id = intOrNull(params.get("commentId"));
        JsonObject comment = id == null ? null : comments.get(id);
        if (comment == null) {
            return envelope(1, "no such comment", null);
        }
        JsonArray replies = new JsonArray();
        for (Integer key : new java.util.TreeSet<>(comments.keySet())) {
            JsonObject c = comments.get(key);
            if (c.getAsJsonObject("commentBlog").get("commentId").getAsInt() == id) {
                replies.add(c);
            }
        }
        return envelope(0, "", commentItem(comment, replies));
    }

    private JsonObject newComment(Map<String, String> params, int parentId) {
        int id = nextCommentId.getAndIncrement();
        JsonObject blog = new JsonObject();
        blog.addProperty("id", id);
        blog.addProperty("did", params.get("did"));
        blog.addProperty("commentId", parentId);
        blog.addProperty("blogBid", params.get("blogBid"));
        blog.addProperty("comment", params.get("comment"));
        blog.addProperty("createTime", System.currentTimeMillis() / 1000);
        JsonObject comment = new JsonObject();
        comment.add("commentBlog", blog);
        comments.put(id, comment);
        return comment;
    }

    private static JsonObject commentItem(JsonObject comment, JsonArray replies) {
        JsonObject item = new JsonObject();
        item.add("comment", comment);
        item.add("reply", replies);
        return item;
    }

    private static Integer intOrNull(String s) {
        try {
            return s == null ? null : Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // GET api/upload/cloud/init-token: a new upload token (data.token) and the callback URL the
    // app passes on to prepare
    private JsonElement uploadInitToken(HttpExchange exchange, Map<String, String> params) {
        String token = UUID.randomUUID().toString().replace("-", "");
        uploadTokens.add(token);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("callbackUrl", "http://video.service.example/api/cloud/upload/callback");
        return envelope(0, "", data);
    }

    // POST video host api/cloud/upload/{image|video|voice}/prepare (statistics = an init token,
    // uploadTime, kToken = md5(appId + uploadTime), extensions as a JSON array, uid, appId,
    // callbackUrl, info): a Qiniu key, URL and cloud id per file, and the upload's tokens
    private JsonElement uploadPrepare(String kind, Map<String, String> params) {
        String appId = params.get("appId");
        String time = params.get("uploadTime");
        if (!uploadTokens.contains(String.valueOf(params.get("statistics")))) {
            return envelope(40001, "token invalid", null);
        }
        if (isEmpty(appId) || isEmpty(time) || !md5(appId + time).equals(params.get("kToken"))) {
            return envelope(40002, "sign invalid", null);
        }
        JsonArray extensions = JsonParser.parseString(String.valueOf(params.get("extensions"))).getAsJsonArray();
        String uploadId = UUID.randomUUID().toString();
        JsonObject data = new JsonObject();
        data.addProperty("uploadId", uploadId);
        data.addProperty("qToken", qiniuToken());
        data.addProperty("tToken", UUID.randomUUID().toString());
        data.addProperty("aToken", UUID.randomUUID().toString());
        JsonArray metaData = new JsonArray();
        for (JsonElement extension : extensions) {
            String key = kind + "/" + UUID.randomUUID() + "." + extension.getAsString();
            JsonObject meta = new JsonObject();
            meta.addProperty("qiniuPath", key);
            meta.addProperty("qiniuUrl", "http://video.service.example/cloud/" + key);
            meta.addProperty("cloudId", UUID.randomUUID().toString());
            metaData.add(meta);
        }
        data.add("metaData", metaData);
        JsonObject upload = data.deepCopy();
        upload.addProperty("kind", kind);
        cloudUploads.put(uploadId, upload);
        return envelope(0, "", data);
    }

    // POST video host api/cloud/upload/{image|video|voice}/finish (uploadId, cloudIds as a JSON
    // array, aToken, tToken, qToken, kToken = md5(aToken + qToken + tToken)): accepted once every
    // file of the upload is on Qiniu; data is the upload id
    private JsonElement uploadFinish(String kind, Map<String, String> params) {
        JsonObject upload = cloudUploads.get(String.valueOf(params.get("uploadId")));
        if (upload == null || !kind.equals(upload.get("kind").getAsString())) {
            return envelope(1, "upload not found", null);
        }
        String aToken = params.get("aToken");
        String tToken = params.get("tToken");
        String qToken = params.get("qToken");
        if (!upload.get("aToken").getAsString().equals(aToken) || !upload.get("tToken").getAsString().equals(tToken)
                || !upload.get("qToken").getAsString().equals(qToken)
                || !md5(aToken + qToken + tToken).equals(params.get("kToken"))) {
            return envelope(40002, "sign invalid", null);
        }
        JsonArray cloudIds = JsonParser.parseString(String.valueOf(params.get("cloudIds"))).getAsJsonArray();
        JsonArray metaData = upload.getAsJsonArray("metaData");
        if (cloudIds.size() != metaData.size()) {
            return envelope(2, "cloud ids do not match", null);
        }
        for (int i = 0; i < metaData.size(); i++) {
            JsonObject meta = metaData.get(i).getAsJsonObject();
            if (!meta.get("cloudId").equals(cloudIds.get(i))) {
                return envelope(2, "cloud ids do not match", null);
            }
            if (!cloudFiles.containsKey(meta.get("qiniuPath").getAsString())) {
                return envelope(3, "file not uploaded", null);
            }
        }
        return envelope(0, "", new JsonPrimitive(upload.get("uploadId").getAsString()));
    }

    /** An up token as the Qiniu SDK reads it: access key, sign, URL-safe Base64 of the put policy. */
    private String qiniuToken() {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", QINIU_BUCKET);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String token = QINIU_AK + ":" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        qiniuTokens.add(token);
        return token;
    }

    // GET uc.qbox.me/v2/query?ak&bucket (HTTPS): the bucket's upload hosts, in Qiniu's own JSON
    private JsonElement qiniuZone(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (!QINIU_AK.equals(params.get("ak")) || !QINIU_BUCKET.equals(params.get("bucket"))) {
            return qiniuError(exchange, 612, "no such bucket");
        }
        JsonArray hosts = new JsonArray();
        hosts.add(QINIU_UP_HOST);
        JsonObject domains = new JsonObject();
        domains.add("main", hosts);
        domains.add("backup", hosts.deepCopy());
        JsonObject up = new JsonObject();
        for (String kind : new String[]{"acc", "src", "old_acc", "old_src"}) {
            up.add(kind, domains.deepCopy());
        }
        JsonObject zone = new JsonObject();
        zone.addProperty("ttl", 86400);
        zone.add("up", up);
        return zone;
    }

    // POST upload.qiniup.com/ (multipart: token, key, file): stores the file under its key
    private JsonElement qiniuFormUpload(HttpExchange exchange, Map<String, String> params) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!"POST".equals(exchange.getRequestMethod()) || type == null || !type.startsWith("multipart/form-data")) {
            send(exchange, 404, null);
            return null;
        }
        Map<String, byte[]> parts = multipart(type, readAll(exchange.getRequestBody()));
        byte[] token = parts.get("token");
        byte[] key = parts.get("key");
        if (token == null || !qiniuTokens.contains(new String(token, StandardCharsets.UTF_8))) {
            return qiniuError(exchange, 401, "bad token");
        }
        if (key == null || parts.get("file") == null) {
            return qiniuError(exchange, 400, "no key or file");
        }
        return storeQiniuFile(new String(key, StandardCharsets.UTF_8), parts.get("file"));
    }

    // POST upload host /mkblk/<blockSize> (Authorization: UpToken <token>; body: the block's first
    // chunk): a context for the block so far, the chunk's crc32 and the offset reached
    private JsonElement qiniuMakeBlock(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (!qiniuAuthorized(exchange)) {
            return qiniuError(exchange, 401, "bad token");
        }
        return qiniuChunk(exchange, new byte[0]);
    }

    // POST upload host /bput/<ctx>/<offset>: the block's next chunk
    private JsonElement qiniuPutChunk(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (!qiniuAuthorized(exchange)) {
            return qiniuError(exchange, 401, "bad token");
        }
        String[] path = exchange.getRequestURI().getPath().split("/");
        byte[] block = path.length == 4 ? qiniuBlocks.get(path[2]) : null;
        if (block == null || !String.valueOf(block.length).equals(path[3])) {
            return qiniuError(exchange, 701, "bad context or offset");
        }
        return qiniuChunk(exchange, block);
    }

    private JsonElement qiniuChunk(HttpExchange exchange, byte[] before) throws IOException {
        byte[] chunk = readAll(exchange.getRequestBody());
        byte[] block = Arrays.copyOf(before, before.length + chunk.length);
        System.arraycopy(chunk, 0, block, before.length, chunk.length);
        String ctx = UUID.randomUUID().toString().replace("-", "");
        qiniuBlocks.put(ctx, block);
        CRC32 crc = new CRC32();
        crc.update(chunk);
        JsonObject out = new JsonObject();
        out.addProperty("ctx", ctx);
        out.addProperty("checksum", "");
        out.addProperty("crc32", crc.getValue());
        out.addProperty("offset", block.length);
        out.addProperty("host", "http://" + QINIU_UP_HOST);
        return out;
    }

    // POST upload host /mkfile/<size>[/mimeType/..][/fname/..]/key/<URL-safe Base64 key> (body: the
    // blocks' last contexts, comma-separated): joins the blocks into the file
    private JsonElement qiniuMakeFile(HttpExchange exchange, Map<String, String> params) throws IOException {
        if (!qiniuAuthorized(exchange)) {
            return qiniuError(exchange, 401, "bad token");
        }
        String[] path = exchange.getRequestURI().getPath().split("/");
        String key = null;
        for (int i = 3; i + 1 < path.length; i += 2) {
            if ("key".equals(path[i])) {
                key = new String(Base64.getUrlDecoder().decode(path[i + 1]), StandardCharsets.UTF_8);
            }
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        for (String ctx : new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split(",")) {
            byte[] block = qiniuBlocks.remove(ctx.trim());
            if (block == null) {
                return qiniuError(exchange, 701, "bad context");
            }
            file.write(block);
        }
        if (key == null || !String.valueOf(file.size()).equals(path[2])) {
            return qiniuError(exchange, 400, "no key or wrong size");
        }
        return storeQiniuFile(key, file.toByteArray());
    }

    private boolean qiniuAuthorized(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("UpToken ") && qiniuTokens.contains(auth.substring(8));
    }

    private JsonElement storeQiniuFile(String key, byte[] bytes) {
        cloudFiles.put(key, bytes);
        JsonObject out = new JsonObject();
        out.addProperty("key", key);
        out.addProperty("hash", md5(bytes));
        return out;
    }

    /** Answers with Qiniu's error form {"error": msg}; the endpoint then returns null. */
    private static JsonElement qiniuError(HttpExchange exchange, int status, String msg) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("error", msg);
        send(exchange, status, out);
        return null;
    }

    // GET video.service.example/cloud/<key>: a file uploaded to Qiniu, as it was sent; else (and for
    // www.service.example/img/<name>) the file of that path in the "files" folder beside the seed
    private JsonElement cloudFile(HttpExchange exchange, Map<String, String> params) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] bytes = cloudFiles.get(path.substring(path.indexOf('/', 1) + 1));
        Path file = files.resolve(path.substring(1)).normalize();
        if (bytes == null && file.startsWith(files) && Files.isRegularFile(file)) {
            bytes = Files.readAllBytes(file);
        }
        if (bytes == null) {
            send(exchange, 404, null);
            return null;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
        return null;
    }

    /** The named parts of a multipart/form-data body. */
    private static Map<String, byte[]> multipart(String contentType, byte[] body) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blankLine = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int next = indexOf(body, delimiter, start + delimiter.length);
            int headersEnd = indexOf(body, blankLine, start);
            if (next < 0 || headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + blankLine.length, next - 2));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonElement searchSeed(String key) {
        JsonObject search = seed.getAsJsonObject("search");
        return search == null ? null : search.get(key);
    }

    /** The categories; a profession's own (professionId not 0) come without the profession list, which the first (0) gives. */
    private JsonElement categoryList(HttpExchange exchange, Map<String, String> params) {
        JsonObject categories = searchSeed("categories").getAsJsonObject().deepCopy();
        if (!"0".equals(params.getOrDefault("professionId", "0"))) {
            categories.add("tagProfessionList", new JsonArray());
        }
        return envelope(0, "", categories);
    }

    // ---- find service (seed "find_service": profession_tags, ability_tags by profession id,
    // covers, moves, services) ----

    private JsonElement findSeed(String key) {
        JsonObject find = seed.has("find_service") ? seed.getAsJsonObject("find_service") : new JsonObject();
        return find.has(key) ? find.get(key).deepCopy() : new JsonArray();
    }

    private synchronized Map<String, JsonObject> findMoves() {
        if (findMoves.isEmpty()) {
            for (JsonElement item : findSeed("moves").getAsJsonArray()) {
                JsonObject o = item.getAsJsonObject();
                findMoves.put(o.getAsJsonObject("move").get("id").getAsString(), o);
            }
        }
        return findMoves;
    }

    private synchronized Map<String, JsonObject> findServices() {
        if (findServices.isEmpty()) {
            for (JsonElement item : findSeed("services").getAsJsonArray()) {
                JsonObject o = item.getAsJsonObject();
                findServices.put(o.getAsJsonObject("service").get("serviceId").getAsString(), o);
            }
        }
        return findServices;
    }

    // GET api/tutor/get_ability_and_platform_tag_list_by_professionId (professionId "1,2"): the
    // tags of each profession, in that order
    private JsonElement findAbilityTags(HttpExchange exchange, Map<String, String> params) {
        JsonElement byProfession = findSeed("ability_tags");
        JsonArray tags = new JsonArray();
        for (String id : params.getOrDefault("professionId", "").split(",")) {
            if (byProfession.isJsonObject() && byProfession.getAsJsonObject().has(id)) {
                tags.addAll(byProfession.getAsJsonObject().getAsJsonArray(id));
            }
        }
        return envelope(0, "", tags);
    }

    // GET api/move/get_own_move, api/service/get_my_service_list (status, -2 = all; page): 10 a page
    private JsonElement findPage(Map<String, JsonObject> items, String inner, Map<String, String> params) {
        String status = params.getOrDefault("status", "-2");
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        List<JsonObject> found = new ArrayList<>();
        synchronized (this) {
            for (JsonObject o : items.values()) {
                String s = o.getAsJsonObject(inner).get("status").getAsString();
                if (!"-1".equals(s) && ("-2".equals(status) || status.equals(s))) found.add(o);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) {
            list.add(found.get(i));
        }
        return envelope(0, "", list);
    }

    // GET api/move/get_edit_move_details (moveId): {moveInfo} with the linked service as serviceCard
    private JsonElement findEditMove(HttpExchange exchange, Map<String, String> params) {
        JsonObject item = findMoves().get(params.get("moveId"));
        if (item == null) return envelope(40004, "招式不存在", JsonNull.INSTANCE);
        JsonObject info = item.deepCopy();
        JsonObject move = info.getAsJsonObject("move");
        if (move.has("serviceId") && findServices().containsKey(move.get("serviceId").getAsString())) {
            info.add("serviceCard", findServices().get(move.get("serviceId").getAsString()));
        }
        JsonObject data = new JsonObject();
        data.add("moveInfo", info);
        return envelope(0, "", data);
    }

    private static JsonElement findItemOrError(JsonObject item) {
        return item == null ? envelope(40004, "不存在", JsonNull.INSTANCE) : envelope(0, "", item);
    }

    // POST modify_move_status (moveId, status) / operate_service_status (serviceId, status): -1
    // deletes, 1 puts on the shelf, 3 takes off
    private JsonElement findSetStatus(JsonObject item, String inner, Map<String, String> params) {
        if (item == null) return envelope(40004, "不存在", JsonNull.INSTANCE);
        synchronized (this) {
            item.getAsJsonObject(inner).addProperty("status", Integer.parseInt(params.get("status")));
        }
        return envelope(0, "", new JsonObject());
    }

    // POST api/move/create_move (id, title, type, price, coverUrl, introduction, content, videoUrl,
    // serviceId "[12]", tag "[3, 7]"): a new trick (id 0 or -1, under review) or an edit of one
    private JsonElement findSaveMove(HttpExchange exchange, Map<String, String> params) {
        String id = params.getOrDefault("id", "0");
        JsonObject item = findMoves().get(id);
        if (item == null) {
            id = String.valueOf(nextMoveId.getAndIncrement());
            item = new JsonObject();
            item.add("move", new JsonObject());
            item.getAsJsonObject("move").addProperty("status", 0);
        }
        JsonObject move = item.getAsJsonObject("move");
        move.addProperty("id", Integer.parseInt(id));
        for (String key : new String[]{"title", "coverUrl", "introduction", "content", "videoUrl"}) {
            move.addProperty(key, params.getOrDefault(key, ""));
        }
        move.addProperty("type", Integer.parseInt(params.getOrDefault("type", "1")));
        move.addProperty("price", Integer.parseInt(params.getOrDefault("price", "0")));
        move.addProperty("serviceId", params.getOrDefault("serviceId", "").replaceAll("[\\[\\] ]", ""));
        JsonArray tags = new JsonArray();
        for (String tagId : params.getOrDefault("tag", "").replaceAll("[\\[\\] ]", "").split(",")) {
            if (tagId.isEmpty()) continue;
            JsonObject tag = new JsonObject();
            tag.addProperty("tagId", Integer.parseInt(tagId));
            tags.add(tag);
        }
        item.add("tagList", tags);
        synchronized (this) {
            findMoves.put(id, item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", Integer.parseInt(id));
        return envelope(0, "", data);
    }

    /**
     * One page (15 items) of the seed's search items whose inner.name holds the keyword (all
     * items without one); desc=1 reverses the order; a tag query's professionId, when not 0,
     * keeps the items tagged with it, and a type, when not 0, the items of that inner.type.
     * Nothing found: total 0 and the first items as recommended.
     */
    private JsonElement searchPage(String key, String inner, String name, Map<String, String> params) {
        JsonElement all = searchSeed(key);
        JsonArray found = new JsonArray();
        String keyword = params.getOrDefault("keyword", "");
        String professionId = params.getOrDefault("professionId", "0");
        String type = params.getOrDefault("type", "0");
        if (all != null) {
            for (JsonElement item : all.getAsJsonArray()) {
                JsonObject o = item.getAsJsonObject();
                String text = o.has(inner) && o.getAsJsonObject(inner).has(name)
                        ? o.getAsJsonObject(inner).get(name).getAsString() : "";
                if (!text.contains(keyword)) continue;
                if (!"0".equals(professionId) && !tagged(o, professionId)) continue;
                JsonElement kind = o.has(inner) ? o.getAsJsonObject(inner).get("type") : null;
                if (!"0".equals(type) && (kind == null || !type.equals(kind.getAsString()))) continue;
                found.add(o);
            }
        }
        List<JsonElement> list = new ArrayList<>();
        found.forEach(list::add);
        if ("1".equals(params.get("desc")) || "1".equals(params.get("sort"))) {
            Collections.reverse(list);
        }
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * 15; i < Math.min(list.size(), page * 15); i++) {
            items.add(list.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.add("list", items);
        if (list.isEmpty() && all != null) {
            JsonArray recommend = new JsonArray();
            for (int i = 0; i < Math.min(3, all.getAsJsonArray().size()); i++) {
                recommend.add(all.getAsJsonArray().get(i));
            }
            data.add("recommendList", recommend);
        }
        return envelope(0, "", data);
    }

    // ---- community (seed "community") ----

    private JsonElement mediaSeed(String key) {
        JsonObject media = seed.has("media") ? seed.getAsJsonObject("media") : new JsonObject();
        return media.has(key) ? media.get(key).deepCopy() : new JsonArray();
    }

    private static JsonObject listOf(JsonElement items) {
        JsonObject out = new JsonObject();
        out.add("list", items);
        return out;
    }

    // GET api/blog/get_white_platform_name (url): the platform whose host the url is on, or code 1
    private JsonElement whitePlatform(HttpExchange exchange, Map<String, String> params) {
        String url = params.getOrDefault("url", "");
        for (JsonElement item : mediaSeed("white_platforms").getAsJsonArray()) {
            JsonObject platform = item.getAsJsonObject();
            if (url.contains(platform.get("host").getAsString())) {
                JsonObject data = new JsonObject();
                data.addProperty("platformName", platform.get("platformName").getAsString());
                return envelope(0, "", data);
            }
        }
        return envelope(1, "该链接暂不支持", null);
    }

    // POST api/blog/check_bad_word (content): code 1 when the content holds a seeded bad word
    private JsonElement checkBadWord(HttpExchange exchange, Map<String, String> params) {
        String content = params.getOrDefault("content", "");
        for (JsonElement word : mediaSeed("bad_words").getAsJsonArray()) {
            if (content.contains(word.getAsString())) {
                return envelope(1, "内容包含敏感词", null);
            }
        }
        return envelope(0, "", null);
    }

    // POST api/blog/publish, publish_resume: kept as sent; answers the new post's did
    private JsonElement publishBlog(String kind, Map<String, String> params) {
        JsonObject blog = new JsonObject();
        for (Map.Entry<String, String> param : params.entrySet()) {
            blog.addProperty(param.getKey(), param.getValue());
        }
        blog.addProperty("kind", kind);
        JsonObject data = new JsonObject();
        synchronized (publishedBlogs) {
            int did = 9001 + publishedBlogs.size();
            blog.addProperty("did", did);
            publishedBlogs.add(blog);
            data.addProperty("did", did);
        }
        if (kind.equals("blog")) {
            publishedFeed.add(0, feedItem(blog.get("did").getAsInt(), params));
        }
        return envelope(0, "", data);
    }

    // A published post as the feed serves it: its pictures, or its cover and video (paths)
    private JsonObject feedItem(int did, Map<String, String> sent) {
        JsonObject blog = new JsonObject();
        blog.addProperty("did", did);
        for (String key : new String[]{"bid", "blogType", "content"}) {
            blog.addProperty(key, sent.getOrDefault(key, ""));
        }
        blog.addProperty("createTime", System.currentTimeMillis() / 1000);
        for (String key : new String[]{"commentNum", "likeNum", "isLiked", "isCollected"}) {
            blog.addProperty(key, 0);
        }
        JsonObject topic = new JsonObject();
        topic.addProperty("id", intOrNull(sent.get("topicId")));
        blog.add("topic", topic);
        JsonObject item = new JsonObject();
        item.add("blog", blog);
        JsonObject account = userCenter.account(sent.getOrDefault("bid", ""));
        JsonObject user = account != null ? account.getAsJsonObject("user").deepCopy() : new JsonObject();
        user.addProperty("bid", sent.get("bid"));
        item.add("user", user);
        JsonArray tags = new JsonArray();
        for (String tag : sent.getOrDefault("tagIds", "").split(",")) {
            if (!tag.isEmpty()) {
                JsonObject t = new JsonObject();
                t.addProperty("tagId", Integer.parseInt(tag));
                tags.add(t);
            }
        }
        item.add("tagList", tags);
        item.addProperty("viewType", 1);
        JsonArray paths = JsonParser.parseString(sent.getOrDefault("paths", "[]")).getAsJsonArray();
        if ("3".equals(sent.get("blogType")) && paths.size() == 2) {
            JsonObject video = new JsonObject();
            video.add("cover", paths.get(0));
            video.add("src", paths.get(1));
            item.add("blogVideo", video);
        } else if (paths.size() > 0) {
            JsonArray images = new JsonArray();
            for (JsonElement path : paths) {
                JsonObject image = new JsonObject();
                image.add("src", path);
                image.add("originSrc", path);
                images.add(image);
            }
            JsonObject collection = new JsonObject();
            collection.add("imageList", images);
            item.add("blogImageCollection", collection);
        }
        return item;
    }

    private JsonElement communitySeed(String key) {
        JsonObject community = seed.has("community") ? seed.getAsJsonObject("community") : new JsonObject();
        return community.has(key) ? community.get(key).deepCopy() : new JsonArray();
    }

    // 10 a page; page (or p) counts from 1
    private static JsonArray page(JsonArray all, String page) {
        int n = Math.max(1, intOrNull(page) == null ? 1 : intOrNull(page));
        JsonArray list = new JsonArray();
        for (int i = (n - 1) * 10; i < Math.min(all.size(), n * 10); i++) {
            list.add(all.get(i));
        }
        return list;
    }

    // A seeded post as the app reads it now: its like and comment counts with what the app sent
    private JsonObject blogNow(JsonObject item) {
        JsonObject blog = item.getAsJsonObject("blog");
        String did = blog.get("did").getAsString();
        boolean liked = behaviour("like").contains(did);
        blog.addProperty("isLiked", liked ? 1 : 0);
        blog.addProperty("likeNum", blog.get("likeNum").getAsInt() + (liked ? 1 : 0));
        blog.addProperty("commentNum", blog.get("commentNum").getAsInt() + topComments(did).size());
        return item;
    }

    private JsonObject feed(List<JsonObject> found, Map<String, String> params, int followNumber) {
        JsonArray all = new JsonArray();
        for (JsonObject o : found) {
            all.add(blogNow(o));
        }
        JsonObject data = new JsonObject();
        data.add("list", page(all, params.get("p")));
        data.addProperty("followNumber", followNumber);
        return data;
    }

    // GET api/blog/hot_blog (p, lastDid, topicId: 0 = all; tagId: 0 = all): posts of the topic and profession tag
    private JsonElement hotBlogs(HttpExchange exchange, Map<String, String> params) {
        Integer topic = intOrNull(params.get("topicId"));
        String tag = params.get("tagId");
        List<JsonObject> found = new ArrayList<>();
        JsonArray all = new JsonArray();
        for (JsonObject o : publishedFeed) {
            all.add(o.deepCopy());
        }
        all.addAll(communitySeed("blogs").getAsJsonArray());
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            JsonObject t = o.getAsJsonObject("blog").getAsJsonObject("topic");
            boolean inTopic = topic == null || topic == 0 || (t != null && t.get("id").getAsInt() == topic);
            if (inTopic && (tag == null || "0".equals(tag) || tagged(o, tag))) found.add(o);
        }
        return envelope(0, "", feed(found, params, 0));
    }

    // GET api/blog/follower_blog (p, lastDid): posts of the users the app follows (follow_idol)
    private JsonElement followerBlogs(HttpExchange exchange, Map<String, String> params) {
        Set<String> follows = behaviour("follow");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : communitySeed("blogs").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (follows.contains(o.getAsJsonObject("user").get("bid").getAsString())) found.add(o);
        }
        return envelope(0, "", feed(found, params, follows.size()));
    }

    // GET api/blog/detail_blog (did): the post
    private JsonElement blogDetail(HttpExchange exchange, Map<String, String> params) {
        for (JsonElement e : communitySeed("blogs").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.getAsJsonObject("blog").get("did").getAsString().equals(params.get("did"))) {
                return envelope(0, "", blogNow(o));
            }
        }
        return envelope(0, "", null);
    }

    // The post's comments (not replies) the app sent, newest first
    private List<JsonObject> topComments(String did) {
        List<JsonObject> found = new ArrayList<>();
        for (Integer key : new java.util.TreeSet<>(comments.keySet()).descendingSet()) {
            JsonObject blog = comments.get(key).getAsJsonObject("commentBlog");
            if (blog.get("commentId").getAsInt() == 0 && did != null && did.equals(blog.get("did").getAsString())) {
                found.add(comments.get(key));
            }
        }
        return found;
    }

    // GET api/comment/list (did, bid, page): {pop: [], list: comments with their replies, total}
    private JsonElement commentList(HttpExchange exchange, Map<String, String> params) {
        List<JsonObject> top = topComments(params.get("did"));
        Set<String> liked = behaviour("comment_like");
        JsonArray all = new JsonArray();
        for (JsonObject comment : top) {
            int id = comment.getAsJsonObject("commentBlog").get("id").getAsInt();
            JsonArray replies = new JsonArray();
            for (Integer key : new java.util.TreeSet<>(comments.keySet())) {
                JsonObject c = comments.get(key);
                if (c.getAsJsonObject("commentBlog").get("commentId").getAsInt() == id) replies.add(withLike(c, liked));
            }
            JsonObject item = commentItem(withLike(comment, liked), replies);
            item.getAsJsonObject("comment").getAsJsonObject("commentBlog").addProperty("replyNum", replies.size());
            all.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("pop", new JsonArray());
        data.add("list", page(all, params.get("page")));
        data.addProperty("total", top.size());
        return envelope(0, "", data);
    }

    private static JsonObject withLike(JsonObject comment, Set<String> liked) {
        JsonObject copy = comment.deepCopy();
        JsonObject blog = copy.getAsJsonObject("commentBlog");
        boolean on = liked.contains(blog.get("id").getAsString());
        blog.addProperty("isLike", on ? 1 : 0);
        blog.addProperty("likeNum", on ? 1 : 0);
        return copy;
    }

    // GET api/guild/get_guild_hot_position (page, type: 1 = newest first, else the seed's hot order)
    private JsonElement guildHotPositions(HttpExchange exchange, Map<String, String> params) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : communitySeed("guild_positions").getAsJsonArray()) all.add(e.getAsJsonObject());
        if ("1".equals(params.get("type"))) {
            all.sort((a, b) -> Long.compare(b.getAsJsonObject("guildPosition").get("createTime").getAsLong(),
                    a.getAsJsonObject("guildPosition").get("createTime").getAsLong()));
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : all) list.add(o);
        return envelope(0, "", page(list, params.get("page")));
    }

    // check_guild_apply_power (bid) / check_publish_resume: the seed's code for the bid, else its
    // "default", else fallback; {code, msg}
    private JsonElement powerCheck(String key, String bid, int fallback) {
        JsonElement rules = communitySeed(key);
        int code = fallback;
        String msg = "";
        if (rules.isJsonObject()) {
            JsonObject r = rules.getAsJsonObject();
            JsonElement rule = bid != null && r.has(bid) ? r.get(bid) : r.get("default");
            if (rule != null && rule.isJsonObject()) {
                code = rule.getAsJsonObject().get("code").getAsInt();
                msg = str(rule.getAsJsonObject(), "msg");
            }
        }
        return envelope(code, msg, null);
    }

    private static boolean tagged(JsonObject item, String tagId) {
        if (!item.has("tagList")) return false;
        for (JsonElement tag : item.getAsJsonArray("tagList")) {
            if (tagId.equals(tag.getAsJsonObject().get("tagId").getAsString())) return true;
        }
        return false;
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.add("data", data);
        return out;
    }

    /** Query and url-encoded form parameters; a value the app did not encode is taken as it is. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parse(String query, Map<String, String> params) {
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                params.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, JsonElement body) throws IOException {
        byte[] out = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        if (body != null) {
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
