/*
 * Stand-in for the movie-ticket app's backend web service, for local runs and tests: the APIs.
 * Each call is computed from data.json and from what earlier calls left here (users, orders and
 * their seat locks, comments, card bindings and points, balances). StandInServer makes a new
 * Backend on reset(). A call answers rows, or a Refused whose message becomes ErrorInfo.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Backend {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyMMddHHmmss");
    private static final DateTimeFormatter PLAN = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    /** Minutes an unpaid ticket order holds its seats (IsAllowThirtySale "0"). */
    private static final int PAY_MINUTES = 15;
    /** Order states that hold seats and vouchers: unpaid, in process, paid. */
    private static final Set<String> HOLDING = Set.of("0", "1", "3", "4");
    /** Row keys holding image or link paths, answered as absolute URLs on the running server. */
    private static final Set<String> URL_KEYS = Set.of("PictureUrl", "BigPictureUrl", "PosterUrl", "Photos",
            "SmallUrl", "ActivitPictureUrl", "UserPicture", "LinkURL", "ActivityUrl", "Url");

    private final String root;
    private final JSONObject data;
    private final Map<String, JSONObject> orders = new LinkedHashMap<>();
    private final Map<String, JSONObject> codeOrders = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Set<String> devices = new LinkedHashSet<>();
    private final Random random = new Random();
    private int seq;

    /** A showing: a plan line of the data on one day at one time. */
    private record Plan(JSONObject t, LocalDateTime begin, String no) {
    }

    /** A refused call; its message is the ErrorInfo (withMessage: also Data[0].Message). */
    static final class Refused extends RuntimeException {
        final boolean withMessage;

        Refused(String message, boolean withMessage) {
            super(message);
            this.withMessage = withMessage;
        }
    }

    Backend(String root) {
        this.root = root;
        try {
            data = new JSONObject(new String(StandInServer.resource("data.json"), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IllegalStateException("data.json", e);
        }
        for (JSONObject u : data("users")) {
            put(u, "LoginMd5", StandInServer.md5(str(u, "LoginPassword"))).remove("LoginPassword");
        }
        for (JSONObject o : data("codeOrders")) {  // orders made outside the app, as CreateVSCodeOrder makes them
            createCodeOrder(o);
        }
    }

    /** Answers one API call as an OutputData item. */
    JSONObject call(String api, JSONObject p) {
        try {
            expireOrders();
            return envelope(api, true, "", rows(api, p));
        } catch (Refused r) {
            return envelope(api, false, r.getMessage(), r.withMessage ? message(r.getMessage()) : new JSONArray());
        } catch (RuntimeException e) {
            return envelope(api, false, "服务暂时不可用：" + e.getMessage(), new JSONArray());
        }
    }

    static JSONObject envelope(String api, boolean ok, String error, JSONArray rows) {
        return obj("APIName", api, "Success", String.valueOf(ok), "ErrorInfo", error,
                "DataCount", String.valueOf(rows.length()), "Data", rows);
    }

    private JSONArray rows(String api, JSONObject p) {
        switch (api) {
            case "GetCityList": return filtered("cities", p, "CityID");
            case "GetCinemaList": return cinemas(p);
            case "GetFilmList": return films(p);
            case "GetAttentionFilmList": return filmsOf(userList(p, "AttentionFilms"));
            case "SetAttentionFilm": return setAttention(p);
            case "GetOrderFilmList": return orderFilms(p);
            case "GetScreeningPlanList": return screeningPlans(p);
            case "GetScreeningPlanCount": return planCount(p);
            case "GetSeatList": return seatRows(plan(need(p, "ScreeningPlanNo")));
            case "SeatFreeStatus": return seatFree(p);
            case "GetCinemaSupportVsCodeType": case "CinemaSupportVsCodeType": return products(p);
            case "GetStagePictureList": return rowsOf(list(film(need(p, "FilmID")).optJSONArray("Stills")));
            case "GetFilmTagList": return rowsOf(list(film(need(p, "FilmID")).optJSONArray("Tags")));
            case "GetPoster": return poster(p);
            case "GetADManageList": return filtered("ads", p, "ADType", "ADState", "ADPosition");
            case "ChannelActivityInfo": return activities(p, s(p, "Type"));
            case "GetActivityInfo": return activities(p, null);
            case "CheckClientVersion": return one(row(data.optJSONObject("version")));
            case "ServerTime": return one(obj("Time", now()));
            case "SendMessageInfo": return messages(p);
            case "AddDeviceInfo": devices.add(need(p, "EquipmentID")); return message("设备已登记");
            case "GetAuth_Token": return authToken(p);
            case "GetFilmCommentList": return comments(p, "FilmID");
            case "GetCinemaCommentList": return comments(p, "CinemaID");
            case "GetFilmCommentGradeCount": return gradeCount(p, "FilmID");
            case "GetCinemaCommentGradeCount": return gradeCount(p, "CinemaID");
            case "AddFilmComment": return addComment(p, s(p, "FilmID") == null && s(p, "CinemaID") != null ? "CinemaID" : "FilmID");
            case "AddCinemaComment": return addComment(p, "CinemaID");
            case "AddOftenCinema": return addOften(p);
            case "DeleteOftenCinema": return deleteOften(p);
            case "GetOftenCinemaList": return oftenCinemas(p);
            case "GetVerificationCode": return smsCode(p);
            case "UserRegistered": return register(p);
            case "UserLogin": return one(guestRow(login(need(p, "UserName"), s(p, "Password"))));
            case "UpdateUserInfo": return updateUser(p);
            case "AllyUserInfo": return one(guestRow(userOf(p)));
            case "TwoAliPassInfo": return alipayLogin(p);
            case "BindWpwUserInfo": return one(guestRow(put(login(need(p, "UserName"), s(p, "Password")), "AlipayUserId", need(p, "ChannelUserID"))));
            case "UserSignIn": return signIn(p);
            case "MarkInfo": return markInfo(p);
            case "GetCardInfo": return cardInfo(p);
            case "BindCardInfo": return bindCard(p);
            case "UnloadCardInfo": return unloadCard(p);
            case "QueryCardInfo": return queryCard(p);
            case "QueryCardType": return rowsOf(data("cardTypes"));
            case "GetProductCardInfo": return productCards(p);
            case "QueryDeductibleTicket": return deductible(p);
            case "CreateTicketOrder": return createOrder(p);
            case "UpdateOrderInfo": return updateOrder(p);
            case "ReleaseOrder": return releaseOrder(p);
            case "GetOnlineOrderList": return orderLookup(orders, p);
            case "QueryOrderInfo": return queryOrders(p);
            case "CreateVSCodeOrder": return createCodeOrder(p);
            case "UpdateVSCodeOrderInfo": return updateCodeOrder(p);
            case "GetVSCodeOrderList": return orderLookup(codeOrders, p);
            case "VipPayOrder": return vipPay(p);
            case "CardPayOrder": return cardPay(p);
            case "AddAliPassInfo": return alipayPass(p);
            case "CreateVipRechargeOrder": return createRecharge(p);
            case "GetVipRechargeList": return userRecords(p, "Recharges");
            case "GetVipConsumpList": return userRecords(p, "Consumptions");
            default: throw no("不支持的接口：" + api);
        }
    }

    // ---- catalogue: cities, cinemas, films, plans, seats ----

    /** The rows of a data list whose given keys equal the request's values (absent values match all). */
    private JSONArray filtered(String key, JSONObject p, String... fields) {
        JSONArray out = new JSONArray();
        for (JSONObject o : data(key)) {
            boolean ok = true;
            for (String f : fields) {
                ok &= s(p, f) == null || s(p, f).equals(str(o, f));
            }
            if (ok) {
                out.put(row(o));
            }
        }
        return out;
    }

    private JSONObject cinemaRow(JSONObject c) {
        JSONObject r = put(row(c, "Products"), "Disctrict", str(c, "District"));
        return put(r, "CityName", str(find("cities", "CityID", str(c, "CityID")), "CityName"));
    }

    /** The cinemas of CityID, or just CinemaID, online ("Isonline") or not, showing FilmID. */
    private JSONArray cinemas(JSONObject p) {
        String film = s(p, "FilmID"), online = s(p, "Isonline") != null ? s(p, "Isonline") : s(p, "IsOnline");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : data("cinemas")) {
            if (matches(c, p, "CityID") && matches(c, p, "CinemaID") && (online == null || online.equals(str(c, "IsOnline")))
                    && (film == null || shows(str(c, "CinemaID"), film))) {
                rows.add(cinemaRow(c));
            }
        }
        return page(rows, p);
    }

    private boolean shows(String cinemaId, String filmId) {
        for (JSONObject t : data("plans")) {
            if (str(t, "CinemaID").equals(cinemaId) && str(t, "FilmID").equals(filmId)) {
                return true;
            }
        }
        return false;
    }

    private JSONObject film(String id) {
        JSONObject f = find("films", "FilmID", id);
        require(f != null, "影片不存在");
        return f;
    }

    private JSONObject filmRow(JSONObject f) {
        int days = f.optInt("Days");
        JSONObject r = put(row(f, "Days", "Stills", "Tags"), "IsPlaying", days <= 0 ? "1" : "0");
        return put(r, "ScreeningTime", LocalDate.now().plusDays(days).atStartOfDay().format(TIME));
    }

    /** FilmType 1 showing / 2 coming; a FilmID picks one film; CinemaID or CityID keeps the showing films shown there. */
    private JSONArray films(JSONObject p) {
        String type = s(p, "FilmType"), id = s(p, "FilmID"), city = s(p, "CityID"), cinema = s(p, "CinemaID");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : data("films")) {
            String fid = str(f, "FilmID");
            boolean hot = f.optInt("Days") <= 0, shown = cinema != null ? shows(cinema, fid) : city == null || !hot;
            for (JSONObject c : city != null && cinema == null && hot ? data("cinemas") : List.<JSONObject>of()) {
                shown |= city.equals(str(c, "CityID")) && shows(str(c, "CinemaID"), fid);
            }
            if (id != null ? id.equals(fid) : shown && !("1".equals(type) && !hot || "2".equals(type) && hot)) {
                rows.add(filmRow(f));
            }
        }
        rows.sort((a, b) -> str(a, "ScreeningTime").compareTo(str(b, "ScreeningTime")) * ("2".equals(type) ? 1 : -1));
        return rowsOf(rows);
    }

    private JSONArray filmsOf(Collection<String> ids) {
        JSONArray out = new JSONArray();
        for (String id : ids) {
            out.put(filmRow(film(id)));
        }
        return out;
    }

    private JSONArray setAttention(JSONObject p) {
        JSONArray list = userOf(p).optJSONArray("AttentionFilms");
        String film = str(film(need(p, "FilmID")), "FilmID");
        int at = strings(list).indexOf(film);
        if ("1".equals(s(p, "IsAttention"))) {
            if (at < 0) {
                list.put(film);
            }
            return message("关注成功");
        }
        if (at >= 0) {
            list.remove(at);
        }
        return message("已取消关注");
    }

    private JSONArray orderFilms(JSONObject p) {
        Set<String> ids = new LinkedHashSet<>();
        for (JSONObject o : ordersOf(orders, s(p, "UserID"), "2")) {
            ids.add(str(o, "FilmID"));
        }
        return filmsOf(ids);
    }

    /** The showings of today, tomorrow and the day after, made from the plan lines and the clock. */
    private List<Plan> plans() {
        List<Plan> out = new ArrayList<>();
        for (int day = 0; day < 3; day++) {
            for (JSONObject t : data("plans")) {
                for (String time : strings(t.optJSONArray("Times"))) {
                    LocalDateTime begin = LocalDate.now().plusDays(day).atTime(LocalTime.parse(time));
                    out.add(new Plan(t, begin, str(t, "CinemaID") + "-" + str(t, "FilmID") + "-" + begin.format(PLAN)));
                }
            }
        }
        return out;
    }

    private Plan plan(String no) {
        for (Plan pl : plans()) {
            if (pl.no().equals(no)) {
                return pl;
            }
        }
        throw no("场次不存在或已过期");
    }

    private JSONObject hall(Plan pl) {
        return data.optJSONObject("halls").optJSONObject(str(pl.t(), "Hall"));
    }

    private JSONObject planRow(Plan pl) {
        JSONObject t = pl.t(), f = film(str(t, "FilmID"));
        JSONObject r = obj("ScreeningPlanNo", pl.no(), "FilmTime", pl.begin().format(TIME), "HallName", str(hall(pl), "HallName"),
                "FilmName", str(f, "FilmName"), "CinemaName", str(find("cinemas", "CinemaID", str(t, "CinemaID")), "CinemaName"),
                "IsSale", "1", "BeginTime", pl.begin().format(TIME), "EndTime", pl.begin().plusMinutes(f.optInt("Duration")).format(TIME));
        for (String k : List.of("FilmID", "CinemaID", "CinemaPrice", "UserPrice", "VipPrice", "Language", "Type", "IsImax")) {
            put(r, k, str(t, k));
        }
        return put(r, "CardInfo", one(obj("DHCard", str(t, "DHCard"), "TPGoldCard", str(t, "TPGoldCard"),
                "TPSilverCard", str(t, "TPSilverCard"), "WPPrice", str(t, "WPPrice"))));
    }

    /** Showings not yet begun, of one film (or all) at one cinema (or all), or just the one asked for. */
    private List<Plan> upcoming(JSONObject p) {
        List<Plan> out = new ArrayList<>();
        for (Plan pl : plans()) {
            if (pl.begin().isAfter(LocalDateTime.now()) && matches(pl.t(), p, "FilmID") && matches(pl.t(), p, "CinemaID")
                    && (s(p, "ScreeningPlanNo") == null || pl.no().equals(s(p, "ScreeningPlanNo")))) {
                out.add(pl);
            }
        }
        out.sort((a, b) -> a.begin().compareTo(b.begin()));
        return out;
    }

    private JSONArray screeningPlans(JSONObject p) {
        JSONArray out = new JSONArray();
        for (Plan pl : upcoming(p)) {
            out.put(planRow(pl));
        }
        return out;
    }

    private JSONArray planCount(JSONObject p) {
        int[] n = new int[3];
        List<Plan> list = upcoming(p);
        for (Plan pl : list) {
            long minutes = Duration.between(LocalDateTime.now(), pl.begin()).toMinutes();
            n[minutes < 120 ? 0 : minutes <= 300 ? 1 : 2]++;
        }
        return one(obj("TwoHoursAgo", "" + n[0], "TwoToFivebetween", "" + n[1], "FiveHoursLater", "" + n[2], "SumScreeningPlan", "" + list.size()));
    }

    /** Every seat of the plan's hall: SeatState "Y" free, "N" sold in the data or held by an order; LoveState 1/2 = left/right of a pair. */
    private JSONArray seatRows(Plan pl) {
        JSONObject h = hall(pl);
        Set<String> love = new HashSet<>(strings(h.optJSONArray("Love"))), taken = new HashSet<>();
        for (String rc : strings(h.optJSONArray("Sold"))) {
            taken.add(seatId(num(rc.split(":")[0]), num(rc.split(":")[1])));
        }
        for (JSONObject o : orders.values()) {
            if (pl.no().equals(str(o, "ScreeningPlanNo")) && HOLDING.contains(str(o, "OrderState"))) {
                taken.addAll(Arrays.asList(str(o, "SeatInfo").split("\\|")));
            }
        }
        JSONArray out = new JSONArray();
        for (int r = 1; r <= h.optInt("Rows"); r++) {
            for (int c = 1; c <= h.optInt("Cols"); c++) {
                String id = seatId(r, c), lv = love.contains(r + ":" + c) ? "1" : love.contains(r + ":" + (c - 1)) ? "2" : "0";
                out.put(obj("SeatID", id, "SeatName", r + ":" + c, "RowID", "" + r, "RowNum", "" + r, "ColumnID", "" + c,
                        "ColumnNum", "" + c, "LoveState", lv, "SeatState", taken.contains(id) ? "N" : "Y"));
            }
        }
        return out;
    }

    private static String seatId(int row, int col) {
        return String.format(Locale.ROOT, "%02d%02d", row, col);
    }

    /** FreeStatus = the share of the hall's seats already sold, e.g. "35%". */
    private JSONArray seatFree(JSONObject p) {
        List<JSONObject> seats = list(seatRows(plan(need(p, "ScreeningPlanNo"))));
        int all = seats.size();
        seats.removeIf(seat -> "Y".equals(str(seat, "SeatState")));
        return one(obj("ScreeningPlanNo", s(p, "ScreeningPlanNo"), "FreeStatus", Math.round(seats.size() * 100f / all) + "%"));
    }

    private JSONArray products(JSONObject p) {
        JSONObject c = find("cinemas", "CinemaID", s(p, "CinemaID"));
        return c == null ? new JSONArray() : rowsOf(list(c.optJSONArray("Products")));
    }

    // ---- posters, activities, messages, tokens ----

    private JSONArray poster(JSONObject p) {
        JSONObject pick = find("posters", "Resolution", s(p, "Resolution"));
        return one(row(pick != null ? pick : data("posters").get(0)));
    }

    /** Current promotions; Type (ChannelActivityInfo, "0" = all), CityID and ActivityID filter them. */
    private JSONArray activities(JSONObject p, String type) {
        String city = s(p, "CityID");
        JSONArray out = new JSONArray();
        for (JSONObject a : data("activities")) {
            List<String> cities = Arrays.asList(str(a, "SupportCity").split(","));
            if ((type == null || "0".equals(type) || type.equals(str(a, "ActivityType"))) && matches(a, p, "ActivityID")
                    && (city == null || cities.contains("0") || cities.contains(city)) && "1".equals(str(a, "ActivityState"))) {
                JSONObject r = put(row(a, "StartDays", "EndDays"), "StartDataTime", LocalDate.now().plusDays(a.optInt("StartDays")).atStartOfDay().format(TIME));
                out.put(put(r, "EndDataTime", LocalDate.now().plusDays(a.optInt("EndDays")).atTime(23, 59, 59).format(TIME)));
            }
        }
        return out;
    }

    /** Push messages sent up to Time (all when Time is absent). */
    private JSONArray messages(JSONObject p) {
        LocalDateTime since = time(s(p, "Time"));
        JSONArray out = new JSONArray();
        for (JSONObject m : data("messages")) {
            if (since == null || !time(str(m, "SendTime")).isAfter(since)) {
                out.put(row(m));
            }
        }
        return out;
    }

    private JSONArray authToken(JSONObject p) {
        String token = StandInServer.md5(need(p, "UserID") + "|" + s(p, "AppID") + "|" + LocalDate.now()).substring(0, 24);
        return one(obj("Access_token", "AT" + token, "AccessTime", now(), "Refresh_token", "RT" + token,
                "RefreshTime", LocalDateTime.now().plusDays(30).format(TIME)));
    }

    // ---- comments and often-visited cinemas ----

    private List<JSONObject> commentsOf(String key, String id) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : data("comments")) {
            if (id.equals(str(c, key))) {
                out.add(c);
            }
        }
        return out;
    }

    /** CommentType 1/2/3 = that grade, 5 = recommended ones, most liked first, else all; newest first. */
    private JSONArray comments(JSONObject p, String key) {
        String type = s(p, "CommentType");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : commentsOf(key, need(p, key))) {
            if ((!Set.of("1", "2", "3").contains(type) || type.equals(str(c, "CommentGrade"))) && (!"5".equals(type) || c.optInt("RecommendGrade") > 0)) {
                rows.add(row(c));
            }
        }
        rows.sort((a, b) -> "5".equals(type) ? b.optInt("RecommendGrade") - a.optInt("RecommendGrade")
                : str(b, "CommentTime").compareTo(str(a, "CommentTime")));
        return page(rows, p);
    }

    private JSONArray gradeCount(JSONObject p, String key) {
        int[] n = new int[4];
        for (JSONObject c : commentsOf(key, need(p, key))) {
            n[Math.max(0, Math.min(3, c.optInt("CommentGrade")))]++;
        }
        return one(obj("Good", "" + n[1], "Medium", "" + n[2], "NoGood", "" + n[3]));
    }

    /** Stores a comment on a film (grade = CommentType 1/2/3) or a cinema (grade 1). */
    private JSONArray addComment(JSONObject p, String key) {
        String id = need(p, key), content = text(s(p, "CommentContent")), nick = text(s(p, "Nickname"));
        require(find(key.equals("FilmID") ? "films" : "cinemas", key, id) != null, key.equals("FilmID") ? "影片不存在" : "影院不存在");
        require(content != null && !content.isBlank(), "请输入评论内容");
        JSONObject u = user(s(p, "UserID"));
        String grade = key.equals("FilmID") && Set.of("1", "2", "3").contains(s(p, "CommentType")) ? s(p, "CommentType") : "1";
        JSONArray all = data.optJSONArray("comments");
        all.put(obj("CommentID", "" + (all.length() + 1), key, id, "UserID", u == null ? "0" : str(u, "UserID"),
                "Nickname", nick != null ? nick : u != null ? str(u, "Nickname") : "匿名用户", "CommentContent", content,
                "CommentGrade", grade, "CommentTime", now(), "RecommendGrade", "0", "LowerComment", "0"));
        return message("评论成功");
    }

    /** Text that the E path URL-encoded (UTF-8) before the form encoding is decoded once more. */
    private static String text(String v) {
        try {
            return v != null && v.contains("%") && v.matches("[A-Za-z0-9%+._*-]*") ? StandInServer.formDecode(v) : v;
        } catch (IllegalArgumentException e) {
            return v;
        }
    }

    /** The cinema of CinemaInfo[0], keyed CinemaID (E, B) or OftenCinemaID (T). */
    private static String oftenId(JSONObject p) {
        for (JSONObject ci : list(array(p, "CinemaInfo"))) {
            return s(ci, "CinemaID") != null ? s(ci, "CinemaID") : s(ci, "OftenCinemaID");
        }
        return s(p, "CinemaID");
    }

    private JSONArray addOften(JSONObject p) {
        JSONObject u = user(s(p, "UserID"));
        String id = oftenId(p);
        if (u == null || find("cinemas", "CinemaID", id) == null) {
            return message("添加失败");
        }
        if (!strings(u.optJSONArray("OftenCinemas")).contains(id)) {
            u.optJSONArray("OftenCinemas").put(id);
        }
        return message("添加成功");
    }

    private JSONArray deleteOften(JSONObject p) {
        JSONObject u = user(s(p, "UserID"));
        int at = u == null ? -1 : strings(u.optJSONArray("OftenCinemas")).indexOf(oftenId(p));
        if (at < 0) {
            return message("删除失败");
        }
        u.optJSONArray("OftenCinemas").remove(at);
        return message("删除成功");
    }

    private JSONArray oftenCinemas(JSONObject p) {
        JSONArray out = new JSONArray();
        for (String id : userList(p, "OftenCinemas")) {
            out.put(cinemaRow(find("cinemas", "CinemaID", id)));
        }
        return out;
    }

    // ---- users ----

    private JSONObject user(String id) {
        return find("users", "UserID", id);
    }

    private JSONObject userOf(JSONObject p) {
        JSONObject u = user(s(p, "UserID"));
        require(u != null, "请先登录");
        return u;
    }

    /** A list kept in the user's record (followed films, often cinemas, recharges...), empty for unknown users. */
    private List<String> userList(JSONObject p, String key) {
        JSONObject u = user(s(p, "UserID"));
        return u == null ? new ArrayList<>() : strings(u.optJSONArray(key));
    }

    private JSONObject login(String name, String password) {
        JSONObject u = find("users", "UserName", name);
        require(u != null && loginOk(u, password), "用户名或密码错误");
        return u;
    }

    private static boolean loginOk(JSONObject u, String sent) {
        return sent != null && str(u, "LoginMd5").equals(loginMd5(sent));
    }

    /** Login passwords arrive as DES(MD5(plain)) and are kept as the MD5. */
    private static String loginMd5(String sent) {
        String plain = plain(sent);
        return plain.matches("[0-9a-f]{32}") ? plain : StandInServer.md5(plain);
    }

    /** Card and pay passwords arrive as DES(plain). */
    private static String plain(String sent) {
        String p = sent == null ? null : StandInServer.undes(sent);
        return p != null ? p : sent == null ? "" : sent;
    }

    private JSONObject guestRow(JSONObject u) {
        return row(u, "LoginMd5", "PayPassword", "AttentionFilms", "OftenCinemas", "Recharges", "Consumptions", "SignDate");
    }

    private JSONObject newUser(String name, String loginMd5, String nickname) {
        int max = 1000;
        for (JSONObject u : data("users")) {
            max = Math.max(max, num(str(u, "UserID")));
        }
        JSONObject u = obj("UserID", "" + (max + 1), "UserName", name, "Mobile", name, "LoginMd5", loginMd5, "PayPassword", "",
                "Nickname", nickname, "UserPicture", "", "Sex", "0", "VIPBalance", "0", "Score", "0", "UserType", "0",
                "RealName", "", "Email", "", "AlipayMobile", "", "AlipayUserId", "", "AttentionFilms", new JSONArray(),
                "OftenCinemas", new JSONArray(), "Recharges", new JSONArray(), "Consumptions", new JSONArray());
        data.optJSONArray("users").put(u);
        return u;
    }

    private JSONArray register(JSONObject p) {
        String name = s(p, "UserName"), nick = text(s(p, "Nickname"));
        require(name != null && name.matches("1\\d{10}"), "请输入正确的手机号");
        require(s(p, "Password") != null, "请输入密码");
        require(find("users", "UserName", name) == null, "该手机号已注册");
        return one(guestRow(newUser(name, loginMd5(s(p, "Password")), nick == null ? name : nick)));
    }

    /** Makes and remembers a 6-digit code for the phone; the app compares it itself, so it is answered. */
    private JSONArray smsCode(JSONObject p) {
        String mobile = s(p, "Mobile"), code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        require(mobile != null && mobile.matches("1\\d{10}"), "请输入正确的手机号");
        smsCodes.put(mobile, code);
        return one(obj("Mobile", mobile, "VerificationCode", code));
    }

    /** Changes the login password, or (VipPayNewPassword) the pay password; the old login password must match. */
    private JSONArray updateUser(JSONObject p) {
        JSONObject u = find("users", "UserName", s(p, "UserName"));
        String old = s(p, "LoginOldPassword"), pay = s(p, "VipPayNewPassword"), login = s(p, "LoginNewPassword");
        if (u == null || old == null || !loginOk(u, old) || pay == null && login == null) {
            throw new Refused(u == null ? "用户不存在" : pay == null && login == null ? "请输入新密码" : "原登录密码错误", true);
        }
        put(u, pay != null ? "PayPassword" : "LoginMd5", pay != null ? plain(pay) : loginMd5(login));
        return message(pay != null ? "支付密码设置成功" : "修改成功");
    }

    private JSONArray alipayLogin(JSONObject p) {
        String channelUser = need(p, "ChannelUserID");
        JSONObject u = find("users", "AlipayUserId", channelUser);
        return one(guestRow(u != null ? u : put(put(newUser("", "", "支付宝用户"), "UserType", "1"), "AlipayUserId", channelUser)));
    }

    private JSONArray signIn(JSONObject p) {
        JSONObject u = userOf(p);
        require(!LocalDate.now().toString().equals(str(u, "SignDate")), "今天已经签到过了");
        with(u, "Score", "" + (num(str(u, "Score")) + 5), "SignDate", LocalDate.now().toString());
        return message("签到成功，积分+5");
    }

    /** The user's recharge or spending records, newest first. */
    private JSONArray userRecords(JSONObject p, String key) {
        JSONObject u = user(s(p, "UserID"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : list(u == null ? null : u.optJSONArray(key))) {
            if (!r.has("OrderState") || "3".equals(str(r, "OrderState"))) {  // unpaid recharges are no records
                rows.add(0, row(r));
            }
        }
        return page(rows, p);
    }

    /** Result "true" when the user has an unpaid order. */
    private JSONArray markInfo(JSONObject p) {
        String user = s(p, "UserID");
        return one(obj("Result", String.valueOf(!ordersOf(orders, user, "1").isEmpty() || !ordersOf(codeOrders, user, "1").isEmpty())));
    }

    // ---- cards and vouchers ----

    private JSONObject cardRow(JSONObject c) {
        return obj("CardNo", str(c, "CardNo"), "CardType", str(c, "CardType"), "Point", str(c, "Point"), "OverdueTime", str(c, "OverdueTime"));
    }

    private static boolean expired(JSONObject o) {
        LocalDateTime t = time(str(o, "OverdueTime"));
        return t != null && t.isBefore(LocalDateTime.now());
    }

    /** The user's bound cards: exchange cards (type 1) under DHCardInfo, the others under TPCardInfo. */
    private JSONArray cardInfo(JSONObject p) {
        JSONObject u = login(need(p, "UserName"), s(p, "Password"));
        JSONArray dh = new JSONArray(), tp = new JSONArray();
        for (JSONObject c : data("cards")) {
            if (str(u, "UserID").equals(str(c, "UserID"))) {
                ("1".equals(str(c, "CardType")) ? dh : tp).put(cardRow(c));
            }
        }
        return one(obj("DHCardInfo", dh, "TPCardInfo", tp));
    }

    private JSONArray bindCard(JSONObject p) {
        JSONObject u = user(s(p, "UserID"));
        List<JSONObject> infos = list(array(p, "CardInfo"));
        for (JSONObject ci : infos) {
            JSONObject c = find("cards", "CardNo", s(ci, "CardNo"));
            String reason = u == null ? "请先登录" : c == null || !plain(s(ci, "Password")).equals(str(c, "Password")) ? "卡号或密码错误"
                    : expired(c) ? "该卡已过期" : str(c, "UserID").equals(str(u, "UserID")) ? "该卡已绑定"
                    : !str(c, "UserID").isEmpty() ? "该卡已被其他用户绑定" : null;
            if (reason != null) {
                throw new Refused(reason, true);
            }
            put(c, "UserID", str(u, "UserID"));
        }
        if (infos.isEmpty()) {
            throw new Refused("请输入卡号和密码", true);
        }
        return message("绑定成功");
    }

    private JSONArray unloadCard(JSONObject p) {
        JSONObject u = userOf(p);
        List<JSONObject> infos = list(array(p, "CardInfo"));
        require(!infos.isEmpty(), "请选择要解绑的卡");
        for (JSONObject ci : infos) {
            JSONObject c = find("cards", "CardNo", s(ci, "TPCardNo") != null ? s(ci, "TPCardNo") : s(ci, "CardNo"));
            require(c != null && str(u, "UserID").equals(str(c, "UserID")), "该卡未绑定到当前账户");
            put(c, "UserID", "");
        }
        return message("解绑成功");
    }

    private JSONArray queryCard(JSONObject p) {
        JSONObject c = find("cards", "CardNo", s(p, "CardNo"));
        require(c != null && plain(s(p, "Password")).equals(str(c, "Password")), "卡号或密码错误");
        require(matches(c, p, "CardType"), "卡类型不符");
        return one(cardRow(c));
    }

    /** Points one ticket costs with PayType 2 (exchange card), 3 (pass card) or 4 (site card); 0 = not accepted. */
    private static int points(JSONObject t, String payType) {
        int gold = num(str(t, "TPGoldCard"));
        return "2".equals(payType) ? num(str(t, "DHCard")) : "3".equals(payType) ? (gold != 0 ? gold : num(str(t, "TPSilverCard")))
                : "4".equals(payType) ? num(str(t, "WPPrice")) : 0;
    }

    /** Card type 1 (exchange), 2 (pass), 3 (site) as an order pay type. */
    private static String cardPayType(String cardType) {
        return "1".equals(cardType) ? "2" : "2".equals(cardType) ? "3" : "4";
    }

    /** The cinemas, by city, whose showings accept the card type. */
    private JSONArray productCards(JSONObject p) {
        String payType = cardPayType(need(p, "CardType"));
        JSONArray out = new JSONArray();
        for (JSONObject city : data("cities")) {
            JSONArray cinemas = new JSONArray();
            for (JSONObject c : data("cinemas")) {
                boolean accepts = false;
                for (JSONObject t : data("plans")) {
                    accepts |= str(t, "CinemaID").equals(str(c, "CinemaID")) && points(t, payType) > 0;
                }
                if (accepts && str(c, "CityID").equals(str(city, "CityID"))) {
                    cinemas.put(obj("Abbreviation", str(c, "Abbreviation"), "CinemaID", str(c, "CinemaID"), "CinemaName", str(c, "CinemaName"), "CinemaState", "1"));
                }
            }
            if (cinemas.length() > 0) {
                out.put(obj("CityID", str(city, "CityID"), "CityName", str(city, "CityName"), "CinemaInfo", cinemas));
            }
        }
        return out;
    }

    /** A usable voucher: known, not expired, for the city, not held by another order (when no order is given: by a paid one). */
    private JSONObject voucher(String no, String cityId, String orderId) {
        JSONObject d = find("deductions", "DeductionNo", no);
        require(d != null, "抵扣券不存在");
        require(!expired(d), "抵扣券已过期");
        require(str(d, "CityID").isEmpty() || str(d, "CityID").equals(cityId), "该抵扣券不能在此城市使用");
        for (JSONObject o : orders.values()) {
            require(!no.equals(str(o, "DeductionCode")) || str(o, "OrderID").equals(orderId) || !HOLDING.contains(str(o, "OrderState"))
                    || orderId == null && "0".equals(str(o, "OrderState")), "抵扣券已被使用");
        }
        return d;
    }

    private JSONArray deductible(JSONObject p) {
        JSONObject c = find("cinemas", "CinemaID", s(p, "CinemaID"));
        JSONObject d = voucher(need(p, "DeductionNo"), c != null ? str(c, "CityID") : s(p, "CityID"), null);
        return one(obj("DeductionNo", str(d, "DeductionNo"), "DeductiblePrice", money(dbl(str(d, "DeductiblePrice"))), "OverdueTime", str(d, "OverdueTime")));
    }

    // ---- orders ----

    /** Unpaid ticket orders older than the payment window time out (state 2), which frees their seats. */
    private void expireOrders() {
        LocalDateTime limit = LocalDateTime.now().minusMinutes(PAY_MINUTES);
        for (JSONObject o : orders.values()) {
            if ("0".equals(str(o, "OrderState")) && time(str(o, "CreateTime")).isBefore(limit)) {
                put(o, "OrderState", "2");
            }
        }
    }

    private String newId(String kind) {
        return kind + LocalDateTime.now().format(STAMP) + String.format(Locale.ROOT, "%03d", ++seq % 1000);
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        while (b.length() < n) {
            b.append(random.nextInt(10));
        }
        return b.toString();
    }

    private JSONObject orderRow(JSONObject o) {
        return put(row(o), "CurrentTime", now());
    }

    /** The user's orders, newest first, of a query state: 1 unpaid, 2 paid, 3 other (cancelled, timed out...). */
    private List<JSONObject> ordersOf(Map<String, JSONObject> all, String user, String stateClass) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : all.values()) {
            String st = str(o, "OrderState"), cls = "0".equals(st) ? "1" : "3".equals(st) ? "2" : "3";
            if (user != null && !"0".equals(user) && user.equals(str(o, "UserID")) && (stateClass == null || stateClass.equals(cls))) {
                rows.add(0, orderRow(o));
            }
        }
        return rows;
    }

    /** One order by OrderID, whatever its state; else the user's orders of that state. */
    private JSONArray orderLookup(Map<String, JSONObject> all, JSONObject p) {
        String id = s(p, "OrderID");
        if (id == null) {
            return rowsOf(ordersOf(all, s(p, "UserID"), s(p, "OrderState")));
        }
        require(all.containsKey(id), "订单不存在");
        return one(orderRow(all.get(id)));
    }

    /** OrderType 1 = my ticket orders, 3 = my viewing-code orders (2, orders others paid for me, is not kept). */
    private JSONArray queryOrders(JSONObject p) {
        String type = s(p, "OrderType");
        Map<String, JSONObject> all = "3".equals(type) ? codeOrders : "2".equals(type) ? Map.of() : orders;
        return page(ordersOf(all, s(p, "UserID"), s(p, "OrderState")), p);
    }

    /** The payload the Alipay payer (PayType 5) takes, or UnionPay's trade number (6); other pay types have none. */
    private static String payContent(String payType, String id, String subject, double amount) {
        return "6".equals(payType) ? "TN" + id : !"5".equals(payType) ? "" : "out_trade_no=\"" + id + "\"&subject=\"" + subject + "\"&total_fee=\"" + money(amount) + "\"";
    }

    /** Prices a ticket order for a pay type: VipPrice (1) or UserPrice per ticket, card points for 2/3/4, less the voucher. */
    private void price(JSONObject o, JSONObject t, String payType, String voucherNo) {
        int n = num(str(o, "TicketCount")), points = points(t, payType);
        require(points > 0 || !Set.of("2", "3", "4").contains(payType), "该场次不支持此卡支付");
        double amount = n * dbl(str(t, "1".equals(payType) ? "VipPrice" : "UserPrice"));
        double off = voucherNo == null ? 0 : dbl(str(voucher(voucherNo, str(o, "CityID"), str(o, "OrderID")), "DeductiblePrice"));
        require(off < amount, "不能使用抵扣券抵扣全部订单金额");
        with(o, "PayType", payType, "OrderPrice", money(amount), "DeductionCode", voucherNo == null ? "" : voucherNo, "DeductionPrice", money(off),
                "PayPrice", money(amount - off), "PayPoint", "" + n * points,
                "PayContent", payContent(payType, str(o, "OrderID"), str(o, "FilmName") + " " + n + "张", amount - off));
    }

    /** Locks up to 5 free seats of a showing for 15 minutes in a new unpaid order (state 0). */
    private JSONArray createOrder(JSONObject p) {
        Plan pl = plan(need(p, "ScreeningPlanNo"));
        require(pl.begin().isAfter(LocalDateTime.now()), "该场次已停止售票");
        require(s(p, "Mobile") != null, "请输入接收取票短信的手机号");
        List<String> ids = new ArrayList<>(new LinkedHashSet<>(Arrays.asList(need(p, "SeatInfo").split("\\|"))));
        require(ids.size() <= 5, "每个订单最多选择5个座位");
        Map<String, JSONObject> seats = new HashMap<>();
        for (JSONObject seat : list(seatRows(pl))) {
            seats.put(str(seat, "SeatID"), seat);
        }
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            JSONObject seat = seats.get(id);
            require(seat != null, "座位不存在，请重新选座");
            require("Y".equals(str(seat, "SeatState")), str(seat, "RowNum") + "排" + str(seat, "ColumnNum") + "座已被占用，请重新选座");
            names.add(str(seat, "SeatName"));
        }
        JSONObject t = pl.t(), o = with(newOrder("1", p, find("cinemas", "CinemaID", str(t, "CinemaID")), ids.size()),
                "FilmID", str(t, "FilmID"), "FilmName", str(film(str(t, "FilmID")), "FilmName"), "FilmLanguage", str(t, "Language"),
                "HallName", str(hall(pl), "HallName"), "FilmTime", pl.begin().format(TIME), "ScreeningPlanNo", pl.no(),
                "SeatInfo", String.join("|", ids), "SeatName", String.join("|", names), "VerificationCode", "", "IsAllowThirtySale", "0",
                "EffectiveTime", LocalDateTime.now().plusMinutes(PAY_MINUTES).format(TIME), "ShareState", "0", "InsteadPayState", "0");
        price(o, t, s(p, "PayType", "5"), s(p, "DeductionNo"));
        orders.put(str(o, "OrderID"), o);
        return one(orderRow(o));
    }

    /** The fields ticket and viewing-code orders share; kind 1 = ticket, 2 = viewing code. */
    private JSONObject newOrder(String kind, JSONObject p, JSONObject c, int count) {
        String id = newId(kind);
        return obj("OrderID", id, "UserID", s(p, "UserID", "0"), "CityID", str(c, "CityID"), "CityName",
                str(find("cities", "CityID", str(c, "CityID")), "CityName"), "CinemaID", str(c, "CinemaID"), "CinemaName", str(c, "CinemaName"),
                "TicketCount", "" + count, "Mobile", s(p, "Mobile"), "CreateTime", now(), "PlatformNo", "GV" + id, "OrderState", "0",
                "SerialNo", "", "TicketCode", "", "OrderComefrom", "1");
    }

    private static JSONObject unpaid(Map<String, JSONObject> all, String id) {
        require(all.containsKey(id), "订单不存在");
        require("0".equals(str(all.get(id), "OrderState")), "订单已支付或已失效");
        return all.get(id);
    }

    /** Changes pay type, mobile or voucher of an unpaid order (an absent DeductionNo keeps the voucher). */
    private JSONArray updateOrder(JSONObject p) {
        JSONObject o = unpaid(orders, need(p, "OrderID"));
        price(o, plan(str(o, "ScreeningPlanNo")).t(), s(p, "PayType", str(o, "PayType")),
                s(p, "DeductionNo", s(o, "DeductionCode")));
        put(o, "Mobile", s(p, "Mobile", str(o, "Mobile")));
        return one(orderRow(o));
    }

    /** Cancels an unpaid order (state -1), which frees its seats; repeating it does no harm. */
    private JSONArray releaseOrder(JSONObject p) {
        JSONObject o = orders.get(need(p, "OrderID"));
        require(o != null, "订单不存在");
        require(!"3".equals(str(o, "OrderState")), "订单已支付，不能取消");
        if ("0".equals(str(o, "OrderState"))) {
            put(o, "OrderState", "-1");
        }
        return one(obj("OrderID", str(o, "OrderID"), "OrderState", str(o, "OrderState")));
    }

    /** A new unpaid viewing-code order: BuyCount × the product's Price, valid LimitDays (EndData) once paid. */
    private JSONArray createCodeOrder(JSONObject p) {
        JSONObject c = find("cinemas", "CinemaID", need(p, "CinemaID")), pr = null;
        for (JSONObject x : c == null ? List.<JSONObject>of() : list(c.optJSONArray("Products"))) {
            pr = str(x, "ProductID").equals(s(p, "ProductID")) ? x : pr;
        }
        int n = num(s(p, "BuyCount"));
        require(pr != null, "该影院不销售此观影码");
        require(n >= 1 && n <= 10, "购买数量应在1到10之间");
        require(s(p, "Mobile") != null, "请输入接收观影码的手机号");
        String payType = s(p, "PayType", "5"), name = str(pr, "ProductName");
        double amount = n * dbl(str(pr, "Price"));
        JSONObject o = with(newOrder("2", p, c, n), "Latitude", str(c, "Latitude"), "Longitude", str(c, "Longitude"),
                "ProductID", str(pr, "ProductID"), "ProductName", name, "FilmName", name, "VSCodeType", "1", "BuyCount", "" + n,
                "OrderPrice", money(amount), "PayType", payType, "CodeNo", "", "EndData", LocalDateTime.now().plusDays(pr.optInt("LimitDays")).format(TIME));
        put(o, "PayContent", payContent(payType, str(o, "OrderID"), name + " " + n + "张", amount));
        codeOrders.put(str(o, "OrderID"), o);
        return one(orderRow(o));
    }

    private JSONArray updateCodeOrder(JSONObject p) {
        JSONObject o = unpaid(codeOrders, need(p, "OrderID"));
        String payType = s(p, "PayType", str(o, "PayType"));
        with(o, "Mobile", s(p, "Mobile", str(o, "Mobile")), "PayType", payType,
                "PayContent", payContent(payType, str(o, "OrderID"), str(o, "ProductName") + " " + str(o, "BuyCount") + "张", dbl(str(o, "OrderPrice"))));
        return one(orderRow(o));
    }

    /** Marks an order paid (state 3) and issues its serial number and ticket code, or its viewing code. */
    private void paid(JSONObject o, boolean viewingCode) {
        String code = digits(viewingCode ? 12 : 8);
        with(o, "OrderState", "3", viewingCode ? "CodeNo" : "VerificationCode", code, "SerialNo", viewingCode ? code : "SN" + digits(10),
                "TicketCode", viewingCode ? "" : code);
    }

    private static void checkPayPassword(JSONObject u, String sent) {
        require(!str(u, "PayPassword").isEmpty(), "您还没有设置支付密码");
        require(str(u, "PayPassword").equals(plain(sent)), "支付密码错误");
    }

    /** Pays a ticket order (OrderType 1: VipPrice × count less the voucher) or a viewing-code order (2) from the VIP balance. */
    private JSONArray vipPay(JSONObject p) {
        JSONObject u = user(s(p, "UserID")) != null ? user(s(p, "UserID")) : find("users", "UserName", s(p, "UserName"));
        require(u != null, "请先登录");
        require(s(p, "UserPassword") == null || loginOk(u, s(p, "UserPassword")), "登录已失效，请重新登录");
        checkPayPassword(u, s(p, "PayPassword"));
        boolean code = "2".equals(s(p, "OrderType"));
        JSONObject o = unpaid(code ? codeOrders : orders, need(p, "OrderID"));
        require("0".equals(str(o, "UserID")) || str(o, "UserID").equals(str(u, "UserID")), "订单不属于当前用户");
        if (code) {
            put(o, "PayType", "1");
        } else {
            price(o, plan(str(o, "ScreeningPlanNo")).t(), "1", s(o, "DeductionCode"));
        }
        double amount = dbl(str(o, code ? "OrderPrice" : "PayPrice")), balance = dbl(str(u, "VIPBalance"));
        require(balance + 0.001 >= amount, "VIP账户余额不足，请先充值");
        put(u, "VIPBalance", money(balance - amount));
        paid(o, code);
        u.optJSONArray("Consumptions").put(obj("OrderID", str(o, "OrderID"), "ConsumpType", code ? "2" : "1", "ConsumpTime", now(),
                "ConsumpPrice", money(amount), "Discription", str(o, "FilmName") + " " + str(o, "TicketCount") + "张", "UIName", str(o, "CinemaName")));
        return one(obj("OrderID", str(o, "OrderID"), "PayState", "1", "OrderState", "3"));
    }

    /** Pays a ticket order with cards of CardType: card passwords (not for the user's own bound cards) and enough points. */
    private JSONArray cardPay(JSONObject p) {
        JSONObject u = find("users", "UserName", s(p, "UserName"));
        require(u == null || s(p, "UserPassword") == null || loginOk(u, s(p, "UserPassword")), "登录已失效，请重新登录");
        if (u != null && s(p, "PayPassword") != null) {
            checkPayPassword(u, s(p, "PayPassword"));
        }
        String cardType = need(p, "CardType"), owner = u == null ? "-" : str(u, "UserID");
        JSONObject o = unpaid(orders, need(p, "OrderID"));
        price(o, plan(str(o, "ScreeningPlanNo")).t(), cardPayType(cardType), s(o, "DeductionCode"));
        List<JSONObject> cards = new ArrayList<>();
        int total = 0, due = num(str(o, "PayPoint"));
        for (JSONObject ci : list(array(p, "CardInfo"))) {
            JSONObject c = find("cards", "CardNo", s(ci, "CardNo"));
            boolean mine = c != null && owner.equals(str(c, "UserID"));
            require(c != null && (mine || plain(s(ci, "Password")).equals(str(c, "Password"))), "卡号或密码错误：" + s(ci, "CardNo"));
            require(cardType.equals(str(c, "CardType")) && !expired(c), "该卡不能用于本次支付：" + s(ci, "CardNo"));
            require(mine || str(c, "UserID").isEmpty(), "该卡已被其他用户绑定：" + s(ci, "CardNo"));
            cards.add(c);
            total += num(str(c, "Point"));
        }
        require(!cards.isEmpty(), "请选择支付的卡");
        require(total >= due, "卡内剩余点数不足");
        for (JSONObject c : cards) {
            int take = Math.min(due, num(str(c, "Point")));
            put(c, "Point", "" + (num(str(c, "Point")) - take));
            due -= take;
        }
        paid(o, false);
        return one(obj("OrderID", str(o, "OrderID"), "PayState", "1", "OrderState", "3"));
    }

    private JSONArray alipayPass(JSONObject p) {
        String id = need(p, "OrderID");
        JSONObject o = orders.containsKey(id) ? orders.get(id) : codeOrders.get(id);
        require(o != null && "3".equals(str(o, "OrderState")), "订单未支付成功，不能添加到支付宝卡包");
        return message("电子票已添加到支付宝卡包");
    }

    /** A new unpaid recharge order (VIPPrice = amount to credit), listed by GetVipRechargeList. */
    private JSONArray createRecharge(JSONObject p) {
        JSONObject u = userOf(p);
        double amount = dbl(s(p, "Price"));
        require(amount > 0, "请输入充值金额");
        String id = newId("3"), payType = s(p, "PayType", "5");
        JSONObject o = obj("OrderID", id, "RealityPrice", money(amount), "VIPPrice", money(amount), "PayOrderID", "", "Discription", "VIP账户充值",
                "PayType", payType, "CreateTime", now(), "PayContent", payContent(payType, id, "VIP账户充值", amount), "OrderState", "0");
        u.optJSONArray("Recharges").put(o);
        return one(row(o));
    }

    // ---- SDK and version ----

    byte[] module(String packageName, String ndkVer) {
        for (JSONObject m : data("modules")) {
            if (str(m, "PackageName").equals(packageName) && str(m, "NdkVer").equals(ndkVer)) {
                return StandInServer.resource(str(m, "File"));
            }
        }
        return null;
    }

    /** The bare answer of GET GetAndroIdVserion.aspx. */
    JSONObject versionGet() {
        return obj("success", "true", "totalCount", "1", "data", one(row(data.optJSONObject("version"))));
    }

    // ---- helpers ----

    static Refused no(String message) {
        return new Refused(message, false);
    }

    /** Refuses the call with this message unless ok. */
    private static void require(boolean ok, String message) {
        if (!ok) {
            throw no(message);
        }
    }

    static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject obj(Object... kv) {
        return with(new JSONObject(), kv);
    }

    /** Puts key/value pairs into o. */
    static JSONObject with(JSONObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String str(JSONObject o, String key) {
        return o == null ? "" : o.optString(key);
    }

    private static JSONArray one(JSONObject row) {
        return new JSONArray().put(row);
    }

    private static JSONArray message(String text) {
        return one(obj("Message", text));
    }

    /** A data object as an answer row: values as strings, paths made absolute, the named keys left out. */
    private JSONObject row(JSONObject src, String... skip) {
        JSONObject r = new JSONObject();
        for (Iterator<String> it = src.keys(); it.hasNext(); ) {
            String k = it.next();
            Object v = src.opt(k);
            if (!(v instanceof JSONArray || v instanceof JSONObject)) {
                String text = String.valueOf(v);
                v = URL_KEYS.contains(k) && !text.isEmpty() && !text.startsWith("http") ? root + text : text;
            }
            if (!Arrays.asList(skip).contains(k)) {
                put(r, k, v);
            }
        }
        return r;
    }

    private JSONArray rowsOf(List<JSONObject> list) {
        JSONArray out = new JSONArray();
        for (JSONObject o : list) {
            out.put(row(o));
        }
        return out;
    }

    /** Page CurrentPage (from 0) of PageNum rows; all rows when PageNum is absent. */
    private static JSONArray page(List<JSONObject> rows, JSONObject p) {
        int size = num(s(p, "PageNum")), from = size <= 0 ? 0 : Math.max(0, num(s(p, "CurrentPage"))) * size;
        JSONArray out = new JSONArray();
        for (int i = from; i < rows.size() && (size <= 0 || i < from + size); i++) {
            out.put(rows.get(i));
        }
        return out;
    }

    private List<JSONObject> data(String key) {
        return list(data.optJSONArray(key));
    }

    private JSONObject find(String key, String field, String value) {
        for (JSONObject o : data(key)) {
            if (value != null && value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    private static boolean matches(JSONObject row, JSONObject p, String key) {
        return s(p, key) == null || s(p, key).equals(str(row, key));
    }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optJSONObject(i) != null) {
                out.add(a.optJSONObject(i));
            }
        }
        return out;
    }

    /** The strings of a JSON array. */
    static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            out.add(a.optString(i));
        }
        return out;
    }

    /** A request value; every value arrives as a JSON string, and "", "null" mean absent. */
    static String s(JSONObject p, String key) {
        Object v = p.opt(key);
        String t = v == null || v == JSONObject.NULL ? "" : String.valueOf(v).trim();
        return t.isEmpty() || t.equals("null") ? null : t;
    }

    static String s(JSONObject p, String key, String dflt) {
        return s(p, key) == null ? dflt : s(p, key);
    }

    private static String need(JSONObject p, String key) {
        require(s(p, key) != null, "缺少参数：" + key);
        return s(p, key);
    }

    /** A nested array, sent as real JSON (B path) or as JSON text. */
    private static JSONArray array(JSONObject p, String key) {
        Object v = p.opt(key);
        try {
            return v instanceof JSONArray ? (JSONArray) v : v instanceof String && ((String) v).startsWith("[") ? new JSONArray((String) v) : new JSONArray();
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static double dbl(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static LocalDateTime time(String s) {
        try {
            return LocalDateTime.parse(s, TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
