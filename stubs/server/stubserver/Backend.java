/*
 * Stand-in for the app's backend, which can't be had: the in-memory state and the work behind
 * each path (users, SMS codes, images, binds, wash records, members and plans, the app version).
 * The state starts from seed.txt beside this file; every answer is computed from it and requests
 * change it. StubServer.java is the HTTP side.
 */
package stubserver;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

final class Backend {
    static final int PAGE_SIZE = 10;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static final class Upload {
        final String field, filename;
        final byte[] data;

        Upload(String field, String filename, byte[] data) {
            this.field = field;
            this.filename = filename;
            this.data = data;
        }
    }

    static final class User {
        String userId, phone, password, userType, connetWhich = "-1", washTechnician = "";
        String userName = "", idCard = "", bankCard = "", accountBank = "", bankUserName = "";
        String headImg = "", cardUrl = "", bankCardUrl = "";
        String enteredBy, mapX, mapY;                                   // a customer a technician entered
    }

    static final class Wash {
        String id, storeId, phone, bandNam, carNo, points, say = "";
        LocalDateTime time;
        boolean cleared;
        int state, score;
    }

    static final class Share {
        String id, storeId, phone, bandNam, carNo, shopNiNam, points;
        LocalDateTime time;
        boolean cleared;
    }

    static final class Member {
        String userId, storeId, phone, carNo, carImgId;
        int bandId, serieId;
        LocalDateTime time;
    }

    static final class UserPlan {
        String id, memberId, storeId, planId;
        BigDecimal balance;
    }

    static final class Rebate {
        String userId;
        LocalDate day;
        BigDecimal amount;
        boolean paid;
    }

    private final List<String[]> provs = new ArrayList<>(), cities = new ArrayList<>(), areas = new ArrayList<>();
    private final Map<String, String[]> stores = new LinkedHashMap<>();   // id -> id, name, areaId
    private final Map<Integer, String[]> brands = new LinkedHashMap<>();  // bandId -> id, name, imageId
    private final List<String[]> series = new ArrayList<>();              // bandId, serieId, name
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> imagePaths = new HashMap<>();       // image id -> path
    private final Map<String, byte[]> imageBytes = new HashMap<>();       // path -> bytes
    private final List<Wash> washes = new ArrayList<>();
    private final List<Share> shares = new ArrayList<>();
    private final List<Member> members = new ArrayList<>();
    private final Map<String, String[]> plans = new LinkedHashMap<>();    // id -> id, storeId, name, unit, money
    private final List<UserPlan> userPlans = new ArrayList<>();
    private final List<Rebate> rebates = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();             // every login's token stays valid
    private final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private BigDecimal customerRebate = BigDecimal.ZERO;
    private String versionCode = "1", versionName = "1.0.0", versionIsMust = "0";
    private byte[] packageBytes = new byte[0];
    private int nextId = 1000;

    // ---- seed ----

    /** The seed text: system property stub.seed, else the resource beside this class, else the file in the tree. */
    static String openSeed() {
        try {
            String prop = System.getProperty("stub.seed");
            if (prop != null) return Files.readString(Paths.get(prop));
            try (InputStream in = Backend.class.getResourceAsStream("seed.txt")) {
                if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            Path tree = Paths.get("stubs/server/stubserver/seed.txt");
            if (Files.exists(tree)) return Files.readString(tree);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the seed", e);
        }
        throw new IllegalStateException("seed.txt not found: set -Dstub.seed=PATH or start from the project root");
    }

    private static final Set<String> ID_KINDS = new HashSet<>(Arrays.asList(
            "image", "user", "wash", "share", "member", "plan", "userplan"));

    Backend(String seed) {
        LocalDate today = LocalDate.now();
        int maxId = 0;
        for (String line : seed.split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            String[] a = Arrays.copyOfRange(f, 1, f.length);
            switch (f[0]) {
                case "prov": provs.add(a); break;
                case "city": cities.add(a); break;
                case "area": areas.add(a); break;
                case "store": stores.put(a[0], a); break;
                case "image":
                    imagePaths.put(a[0], a[1]);
                    imageBytes.put(a[1], solidPng(Integer.parseInt(a[2], 16)));
                    break;
                case "band": brands.put(Integer.parseInt(a[0]), a); break;
                case "serie": series.add(a); break;
                case "user": {
                    User u = new User();
                    u.userId = a[0]; u.phone = a[1]; u.password = a[2].isEmpty() ? null : a[2]; u.userType = a[3];
                    u.connetWhich = a[4]; u.washTechnician = a[5]; u.userName = a[6]; u.idCard = a[7];
                    u.bankCard = a[8]; u.accountBank = a[9]; u.bankUserName = a[10];
                    u.headImg = pathOf(a[11]); u.cardUrl = pathOf(a[12]); u.bankCardUrl = pathOf(a[13]);
                    users.put(u.userId, u);
                    break;
                }
                case "rebate": {
                    Rebate r = new Rebate();
                    r.userId = a[0]; r.day = today.plusDays(Integer.parseInt(a[1]));
                    r.amount = new BigDecimal(a[2]); r.paid = "1".equals(a[3]);
                    rebates.add(r);
                    break;
                }
                case "customerRebate": customerRebate = new BigDecimal(a[0]); break;
                case "wash": {
                    Wash w = new Wash();
                    w.id = a[0]; w.storeId = a[1]; w.time = at(today, a[2], a[3]); w.phone = a[4]; w.bandNam = a[5];
                    w.carNo = a[6]; w.points = a[7]; w.cleared = "1".equals(a[8]); w.state = Integer.parseInt(a[9]);
                    w.score = Integer.parseInt(a[10]); w.say = a[11];
                    washes.add(w);
                    break;
                }
                case "share": {
                    Share s = new Share();
                    s.id = a[0]; s.storeId = a[1]; s.time = at(today, a[2], a[3]); s.phone = a[4]; s.bandNam = a[5];
                    s.carNo = a[6]; s.shopNiNam = a[7]; s.points = a[8]; s.cleared = "1".equals(a[9]);
                    shares.add(s);
                    break;
                }
                case "member": {
                    Member m = new Member();
                    m.userId = a[0]; m.storeId = a[1]; m.time = at(today, a[2], "10:00:00"); m.phone = a[3];
                    m.carNo = a[4]; m.bandId = Integer.parseInt(a[5]); m.serieId = Integer.parseInt(a[6]); m.carImgId = a[7];
                    members.add(m);
                    if (userByPhone(m.phone) == null) addCustomer(m.userId, m.phone);
                    break;
                }
                case "plan": plans.put(a[0], a); break;
                case "userplan": {
                    UserPlan up = new UserPlan();
                    up.id = a[0]; up.memberId = a[1]; up.planId = a[2]; up.storeId = plans.get(a[2])[1];
                    up.balance = new BigDecimal(a[3]);
                    userPlans.add(up);
                    break;
                }
                case "version": versionCode = a[0]; versionName = a[1]; versionIsMust = a[2]; break;
                case "package": packageBytes = makePackage(Integer.parseInt(a[0])); break;
                default: throw new IllegalArgumentException("seed: unknown line " + line);
            }
            if (ID_KINDS.contains(f[0])) maxId = Math.max(maxId, Integer.parseInt(a[0]));
        }
        nextId = Math.max(nextId, maxId + 1);
    }

    private static LocalDateTime at(LocalDate today, String dayOffset, String time) {
        return LocalDateTime.of(today.plusDays(Integer.parseInt(dayOffset)), LocalTime.parse(time));
    }

    private String pathOf(String imageId) {
        String p = imagePaths.get(imageId);
        return p == null ? "" : p;
    }

    private static byte[] solidPng(int rgb) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A deterministic stand-in for the update package (its bytes are not an installable app). */
    private static byte[] makePackage(int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 31 + (i >> 8));
        return b;
    }

    // ---- Java API for tests ----

    synchronized String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized void setAppVersion(int code, String name) {
        versionCode = String.valueOf(code);
        versionName = name;
    }

    synchronized byte[] image(String path) {
        return imageBytes.get(path);
    }

    byte[] packageBytes() {
        return packageBytes;
    }

    // ---- answers ----

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = obj("code", 0, "msg", "成功");
        m.putAll(obj(kv));
        return m;
    }

    private static Map<String, Object> err(String msg) {
        return obj("code", 1, "msg", msg);
    }

    private static final Set<String> OPEN = new HashSet<>(Arrays.asList(
            "sys/as/user/login", "sys/sms/sendCode", "api/as/user/saveRegist", "api/as/user/forgetPassword",
            "sys/user/checkUserPhone", "api/image/upload", "city/getProvs", "city/getCitys", "city/getAreas",
            "sys/car/band", "sys/car/serie", "app/version/getAppVersion"));
    private static final Set<String> CLOSED = new HashSet<>(Arrays.asList(
            "api/as/user/getUserInfo", "api/as/user/updateUserInfo", "api/as/user/saveUserInfo",
            "api/as/user/getTechUserMoney", "api/as/user/choiceConnetWhich", "api/as/user/saveConnetWhich",
            "api/as/user/saveNotConnetWhich", "api/as/addUser/saveNewUser",
            "api/as/washSettle/noClear", "api/as/washSettle/haveClear", "api/as/washSettle/noClearFromShop",
            "api/as/washSettle/haveClearFromShop", "api/as/washSettle/commitClear",
            "api/as/washSettle/commitWashShare", "api/as/washSettle/washScore",
            "api/as/washSettle/alreadyWashScore", "api/as/washCrm/getCrmUserListPage",
            "api/as/washCrm/getCrmUserPlanList", "api/as/washCrm/getCrmPlanList",
            "api/as/washCrm/saveWashCrmUserPlan", "api/as/washCrm/saveMinusUserPlanBan",
            "api/as/washCrm/savePushUserPlanBan"));

    /** The answer to a path, or null when there is no such path. */
    synchronized Map<String, Object> call(String path, Map<String, String> p, Upload upload) {
        if (OPEN.contains(path)) return open(path, p, upload);
        if (!CLOSED.contains(path)) return null;
        User u = p.get("token") == null ? null : tokens.get(p.get("token"));
        if (u != null && !path.equals("api/as/addUser/saveNewUser") && !u.userId.equals(p.get("userId"))) {
            u = null;                                                   // saveNewUser sends only the token
        }
        if (u == null) return obj("code", 300, "msg", "token失效");
        return closed(path, p, u);
    }

    private Map<String, Object> open(String path, Map<String, String> p, Upload upload) {
        switch (path) {
            case "sys/as/user/login": {
                User u = userByPhone(p.get("user.userPhone"));
                if (u == null) return err("用户不存在");
                if (u.password == null || !u.password.equals(p.get("user.password"))) return err("密码错误");
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u);
                boolean approved = "1".equals(u.washTechnician) && !"-1".equals(u.connetWhich);
                long noClean = approved ? washes.stream().filter(w -> w.storeId.equals(u.connetWhich) && !w.cleared).count() : 0;
                long shareNoClean = approved ? shares.stream().filter(s -> s.storeId.equals(u.connetWhich) && !s.cleared).count() : 0;
                return ok("user", obj("userId", u.userId, "token", token, "userType", u.userType,
                        "connetWhich", u.connetWhich, "washNoClean", String.valueOf(noClean),
                        "washShareNoClean", String.valueOf(shareNoClean)));
            }
            case "sys/sms/sendCode": {
                String phone = p.get("userPhone");
                if (phone == null || !phone.matches("1\\d{10}")) return err("手机号格式错误");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return ok();
            }
            case "api/as/user/saveRegist": {
                String phone = p.get("user.userPhone"), password = p.get("user.password");
                if (phone == null || !phone.matches("1\\d{10}")) return err("手机号格式错误");
                if (userByPhone(phone) != null) return err("该手机号已注册");
                if (!codeMatches(phone, p.get("user_code"))) return err("验证码错误");
                if (password == null || password.isEmpty()) return err("请输入密码");
                if (empty(p.get("user.userType"))) return err("请选择职位");
                User u = new User();
                u.userId = String.valueOf(nextId++);
                u.phone = phone;
                u.password = password;
                u.userType = p.get("user.userType");
                users.put(u.userId, u);
                smsCodes.remove(phone);
                return ok();
            }
            case "api/as/user/forgetPassword": {
                String phone = p.get("user.userPhone"), password = p.get("user.password");
                User u = userByPhone(phone);
                if (u == null) return err("用户不存在");
                if (!codeMatches(phone, p.get("user_code"))) return err("验证码错误");
                if (password == null || password.isEmpty()) return err("请输入密码");
                u.password = password;
                smsCodes.remove(phone);
                return ok();
            }
            case "sys/user/checkUserPhone":
                return ok("checkUserPhone", userByPhone(p.get("user.userPhone")) == null);
            case "api/image/upload": {
                if (upload == null || !"pic_file".equals(upload.field) || upload.data.length == 0) return err("请选择图片");
                String id = String.valueOf(nextId++);
                String name = upload.filename.toLowerCase();
                String ext = name.endsWith(".png") ? "png" : "jpg";
                String file = "upload/" + id + "." + ext;
                imagePaths.put(id, file);
                imageBytes.put(file, upload.data);
                return ok("image", obj("id", id, "path", file));
            }
            case "city/getProvs":
                return ok("provList", rows(provs, r -> true, r -> obj("provId", r[0], "provName", r[1])));
            case "city/getCitys":
                return ok("cityList", rows(cities, r -> r[2].equals(p.get("provId")), r -> obj("cityId", r[0], "cityName", r[1])));
            case "city/getAreas":
                return ok("areaList", rows(areas, r -> r[2].equals(p.get("cityId")), r -> obj("areaId", r[0], "areaName", r[1])));
            case "sys/car/band": {
                List<Object> list = new ArrayList<>();
                for (String[] b : brands.values()) {
                    list.add(obj("bandId", Integer.parseInt(b[0]), "bandNam", b[1], "bandImg", pathOf(b[2])));
                }
                return ok("carBand", list);
            }
            case "sys/car/serie":
                return ok("carSerie", rows(series, r -> r[0].equals(p.get("car.bandId")),
                        r -> obj("bandId", Integer.parseInt(r[0]), "serieId", Integer.parseInt(r[1]), "serieNam", r[2])));
            case "app/version/getAppVersion":
                return ok("appVersion", obj("appType", "android", "createTime", LocalDate.now().toString(),
                        "isMust", versionIsMust, "versionCode", versionCode, "versionName", versionName));
            default:
                return null;
        }
    }

    private Map<String, Object> closed(String path, Map<String, String> p, User u) {
        switch (path) {
            case "api/as/user/getUserInfo": {
                String[] store = stores.get(u.connetWhich);
                return ok("user", obj("userId", u.userId, "userType", u.userType, "userPhone", u.phone,
                        "userName", u.userName, "idCard", u.idCard, "bankCard", u.bankCard,
                        "accountBank", u.accountBank, "bankUserName", u.bankUserName, "headImg", u.headImg,
                        "cardUrl", u.cardUrl, "bankCardUrl", u.bankCardUrl, "connetWhich", u.connetWhich,
                        "connetWhichName", store == null ? "" : store[1], "washTechnician", u.washTechnician));
            }
            case "api/as/user/updateUserInfo":
            case "api/as/user/saveUserInfo":
                return saveProfile(p, u);
            case "api/as/user/getTechUserMoney": {
                BigDecimal all = BigDecimal.ZERO, day = BigDecimal.ZERO, pending = BigDecimal.ZERO;
                for (Rebate r : rebates) {
                    if (!r.userId.equals(u.userId)) continue;
                    all = all.add(r.amount);
                    if (r.day.equals(LocalDate.now())) day = day.add(r.amount);
                    if (!r.paid) pending = pending.add(r.amount);
                }
                return ok("allRebate", money(all), "dayRebate", money(day), "banlMoney", money(pending));
            }
            case "api/as/user/choiceConnetWhich": {
                List<Object> list = new ArrayList<>();
                for (String[] s : stores.values()) {
                    if (s[2].equals(p.get("areaId"))) list.add(obj("connetWhich", s[0], "connetWhichName", s[1]));
                }
                return ok("connetWhich", list);
            }
            case "api/as/user/saveConnetWhich":
                if (!stores.containsKey(p.get("connetWhich"))) return err("门店不存在");
                u.connetWhich = p.get("connetWhich");
                u.washTechnician = "0";
                return ok();
            case "api/as/user/saveNotConnetWhich":
                if (empty(p.get("password"))) return err("请输入密码");
                if (!p.get("password").equals(u.password)) return err("密码错误");
                u.connetWhich = "-1";
                u.washTechnician = "";
                return ok();
            case "api/as/addUser/saveNewUser":
                return saveNewUser(p, u);
            default:
                break;
        }
        // the store's own data: the user must work with the store (washId)
        String washId = p.get("washId");
        if (washId == null || !washId.equals(u.connetWhich) || !"1".equals(u.washTechnician)) {
            return err("未与该门店合作");
        }
        switch (path) {
            case "api/as/washSettle/noClear":
            case "api/as/washSettle/haveClear": {
                boolean cleared = path.endsWith("haveClear");
                return settleList(p, washes, w -> w.storeId.equals(washId) && w.cleared == cleared, w -> w.time, w -> w.phone,
                        "priontUsedPage", w -> obj("washlogId", w.id, "createTime", TIME.format(w.time),
                                "reveiceTime", TIME.format(w.time.plusHours(1)), "userPhone", w.phone,
                                "bandNam", w.bandNam, "carNo", w.carNo, "usedPriont", w.points, "washState", w.state));
            }
            case "api/as/washSettle/noClearFromShop":
            case "api/as/washSettle/haveClearFromShop": {
                boolean cleared = path.endsWith("haveClearFromShop");
                return settleList(p, shares, s -> s.storeId.equals(washId) && s.cleared == cleared, s -> s.time, s -> s.phone,
                        "washSharePage", s -> obj("shareId", s.id, "createTime", TIME.format(s.time),
                                "receiveTime", TIME.format(s.time.plusHours(1)), "userPhone", s.phone,
                                "bandNam", s.bandNam, "carNo", s.carNo, "shopNiNam", s.shopNiNam, "sharePriont", s.points));
            }
            case "api/as/washSettle/commitClear": {
                Wash w = wash(washId, p.get("washlogId"));
                if (w == null) return err("记录不存在");
                if (w.cleared) return err("该记录已结算");
                w.cleared = true;
                w.state = 0;
                return ok();
            }
            case "api/as/washSettle/commitWashShare": {
                Share s = null;
                for (Share x : shares) if (x.storeId.equals(washId) && x.id.equals(p.get("shareId"))) s = x;
                if (s == null) return err("记录不存在");
                if (s.cleared) return err("该记录已结算");
                s.cleared = true;
                return ok();
            }
            case "api/as/washSettle/washScore": {
                Wash w = wash(washId, p.get("washlogId"));
                if (w == null) return err("记录不存在");
                if (!w.cleared) return err("该记录未结算");
                if (w.state != 0) return err("该记录已评价");
                BigDecimal stars = number(p.get("washScore"));                // "4" or "4.0"
                int score = stars == null || stars.remainder(BigDecimal.ONE).signum() != 0 ? 0 : stars.intValue();
                if (score < 1 || score > 5) return err("请选择1到5星");
                w.state = 1;
                w.score = score;
                w.say = p.get("washSay") == null ? "" : p.get("washSay");
                return ok();
            }
            case "api/as/washSettle/alreadyWashScore": {
                Wash w = wash(washId, p.get("washlogId"));
                if (w == null) return err("记录不存在");
                if (w.state == 0) return err("该记录尚未评价");
                return ok("priontUsed", obj("washlogId", w.id, "washScore", w.score, "washSay", w.say));
            }
            case "api/as/washCrm/getCrmUserListPage": {
                String q = p.get("crmUserParam") == null ? "" : p.get("crmUserParam").trim().toUpperCase();
                List<Member> found = new ArrayList<>();
                for (Member m : members) {
                    if (m.storeId.equals(washId) && (m.phone.contains(q) || m.carNo.toUpperCase().contains(q))) found.add(m);
                }
                found.sort(Comparator.comparing((Member m) -> m.time).reversed());
                int size = Math.max(1, intOr(p.get("pageSize"), PAGE_SIZE));
                return ok("crmUserPage", page(found, intOr(p.get("pageNumber"), 1), size, m -> {
                    String[] b = brands.get(m.bandId);
                    String serie = "";
                    for (String[] s : series) if (s[1].equals(String.valueOf(m.serieId))) serie = s[2];
                    return obj("userId", m.userId, "userPhone", m.phone, "carNo", m.carNo,
                            "bandId", String.valueOf(m.bandId), "bandNam", b == null ? "" : b[1],
                            "serieId", String.valueOf(m.serieId), "serieNam", serie, "carImgId", m.carImgId,
                            "path", pathOf(m.carImgId), "washId", m.storeId, "createTime", TIME.format(m.time));
                }));
            }
            case "api/as/washCrm/getCrmUserPlanList": {
                if (member(washId, p.get("crmUserId")) == null) return err("会员不存在");
                List<Object> list = new ArrayList<>();
                for (UserPlan up : userPlans) {
                    if (!up.storeId.equals(washId) || !up.memberId.equals(p.get("crmUserId"))) continue;
                    String[] plan = plans.get(up.planId);
                    list.add(obj("crmUserPlanId", up.id, "planName", plan[2], "planUnit", plan[3],
                            "balance", up.balance.stripTrailingZeros().toPlainString()));
                }
                return ok("crmUserPlanList", list);
            }
            case "api/as/washCrm/getCrmPlanList":
                return ok("crmPlanList", rows(new ArrayList<>(plans.values()), r -> r[1].equals(washId),
                        r -> obj("crmPlanId", r[0], "planName", r[2], "planUnit", r[3], "planMoney", r[4])));
            case "api/as/washCrm/saveWashCrmUserPlan": {
                Member m = member(washId, p.get("crmUserId"));
                if (m == null) return err("会员不存在");
                String[] plan = plans.get(p.get("crmPlanId"));
                if (plan == null || !plan[1].equals(washId)) return err("方案不存在");
                UserPlan up = new UserPlan();
                up.id = String.valueOf(nextId++);
                up.memberId = m.userId;
                up.storeId = washId;
                up.planId = plan[0];
                up.balance = BigDecimal.ZERO;
                userPlans.add(up);
                return ok();
            }
            case "api/as/washCrm/saveMinusUserPlanBan":
            case "api/as/washCrm/savePushUserPlanBan": {
                UserPlan up = null;
                for (UserPlan x : userPlans) if (x.storeId.equals(washId) && x.id.equals(p.get("crmUserPlanId"))) up = x;
                if (up == null) return err("方案不存在");
                BigDecimal val = number(p.get("tradeVal"));
                if (val == null || val.signum() <= 0) return err("请输入正确的数额");
                if (path.endsWith("saveMinusUserPlanBan")) {
                    if (val.compareTo(up.balance) > 0) return err("余额不足");
                    up.balance = up.balance.subtract(val);
                } else {
                    if (!empty(p.get("tradeMoney")) && number(p.get("tradeMoney")) == null) return err("请输入正确的金额");
                    up.balance = up.balance.add(val);
                }
                return ok();
            }
            default:
                return null;
        }
    }

    private Map<String, Object> saveProfile(Map<String, String> p, User u) {
        String[] images = {"headImgId", "cardImgId", "bankCardImgId"};
        for (String k : images) {
            if (!empty(p.get(k)) && !imagePaths.containsKey(p.get(k))) return err("图片不存在");
        }
        int changed = 0;
        for (String k : new String[]{"userName", "idCard", "bankCard", "accountBank", "bankUserName",
                "headImgId", "cardImgId", "bankCardImgId"}) {
            String v = p.get(k);
            if (empty(v)) continue;
            changed++;
            switch (k) {
                case "userName": u.userName = v; break;
                case "idCard": u.idCard = v; break;
                case "bankCard": u.bankCard = v; break;
                case "accountBank": u.accountBank = v; break;
                case "bankUserName": u.bankUserName = v; break;
                case "headImgId": u.headImg = imagePaths.get(v); break;
                case "cardImgId": u.cardUrl = imagePaths.get(v); break;
                default: u.bankCardUrl = imagePaths.get(v); break;
            }
        }
        return changed == 0 ? err("没有要保存的资料") : ok();
    }

    /** A technician enters a customer: the phone becomes a registered user and a member of the technician's store. */
    private Map<String, Object> saveNewUser(Map<String, String> p, User tech) {
        String phone = p.get("technicianAddUser.userPhone");
        if (phone == null || !phone.matches("1\\d{10}")) return err("手机号格式错误");
        if (userByPhone(phone) != null) return err("该手机号已注册");
        User c = addCustomer(String.valueOf(nextId++), phone);
        c.enteredBy = tech.userId;
        c.mapX = p.get("technicianAddUser.techMapX");
        c.mapY = p.get("technicianAddUser.techMapY");
        Rebate r = new Rebate();
        r.userId = tech.userId;
        r.day = LocalDate.now();
        r.amount = customerRebate;
        rebates.add(r);
        if ("1".equals(tech.washTechnician) && stores.containsKey(tech.connetWhich)) {
            Member m = new Member();
            m.userId = c.userId;
            m.storeId = tech.connetWhich;
            m.phone = phone;
            m.carNo = (p.get("technicianAddUser.carPro") == null ? "" : p.get("technicianAddUser.carPro"))
                    + (p.get("technicianAddUser.carNo") == null ? "" : p.get("technicianAddUser.carNo"));
            m.bandId = intOr(p.get("technicianAddUser.bandId"), 0);
            m.serieId = intOr(p.get("technicianAddUser.serieId"), 0);
            m.carImgId = p.get("technicianAddUser.carImgId") == null ? "" : p.get("technicianAddUser.carImgId");
            m.time = LocalDateTime.now();
            members.add(m);
        }
        System.out.println("Customer " + phone + " entered by " + tech.phone + " at x=" + c.mapX + " y=" + c.mapY);
        return ok();
    }

    /** One page of a settlement list between startDate and endDate (default today-6 .. today), newest first. */
    private <T> Map<String, Object> settleList(Map<String, String> p, List<T> all, Predicate<T> of,
                                               Function<T, LocalDateTime> time,
                                               Function<T, String> phone, String pageKey,
                                               Function<T, Object> row) {
        LocalDate start, end;
        try {
            start = empty(p.get("startDate")) ? LocalDate.now().minusDays(6) : LocalDate.parse(p.get("startDate"));
            end = empty(p.get("endDate")) ? LocalDate.now() : LocalDate.parse(p.get("endDate"));
        } catch (RuntimeException e) {
            return err("日期格式错误");
        }
        String q = p.get("userPhone") == null ? "" : p.get("userPhone").trim();
        List<T> found = new ArrayList<>();
        for (T t : all) {
            LocalDate d = time.apply(t).toLocalDate();
            if (of.test(t) && !d.isBefore(start) && !d.isAfter(end) && phone.apply(t).contains(q)) found.add(t);
        }
        found.sort(Comparator.comparing(time).reversed());
        return ok("startDate", start.toString(), "endDate", end.toString(),
                pageKey, page(found, intOr(p.get("pageNumber"), 1), PAGE_SIZE, row));
    }

    private static <T> Map<String, Object> page(List<T> all, int number, int size, Function<T, Object> row) {
        number = Math.max(1, number);
        int totalPage = (all.size() + size - 1) / size;
        List<Object> list = new ArrayList<>();
        for (int i = (number - 1) * size; i < Math.min(all.size(), number * size); i++) list.add(row.apply(all.get(i)));
        return obj("pageNumber", number, "pageSize", size, "totalRow", all.size(), "totalPage", totalPage,
                "firstPage", number == 1, "lastPage", number >= totalPage, "list", list);
    }

    private static List<Object> rows(List<String[]> all, Predicate<String[]> keep,
                                     Function<String[], Object> row) {
        List<Object> list = new ArrayList<>();
        for (String[] r : all) if (keep.test(r)) list.add(row.apply(r));
        return list;
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    private User addCustomer(String userId, String phone) {
        User c = new User();
        c.userId = userId;
        c.phone = phone;
        c.userType = "0";
        users.put(userId, c);
        return c;
    }

    private boolean codeMatches(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }

    private Wash wash(String storeId, String id) {
        for (Wash w : washes) if (w.storeId.equals(storeId) && w.id.equals(id)) return w;
        return null;
    }

    private Member member(String storeId, String userId) {
        for (Member m : members) if (m.storeId.equals(storeId) && m.userId.equals(userId)) return m;
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static int intOr(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static BigDecimal number(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String money(BigDecimal b) {
        return b.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }
}
