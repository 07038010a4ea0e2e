/*
 * Stand-in for the app's backend (the service behind GetDataConfing.ip, which cannot be had here): a small
 * working server on 127.0.0.1, JDK only. Its state lives in memory, seeded at start from stubs/server/seed.txt;
 * every answer is computed from the request and that state, and every action changes it. Uploaded files are kept
 * in a temporary folder (removed at exit) and served under /upload/.
 * Start (from the project root): java stubs/server/src/backend/BackendServer.java [port, default 8080] [seed file]
 * then run the app with -Dbackend.url=http://127.0.0.1:PORT. Tests: BackendServer.start(0, seed), url().
 */
package backend;

import com.sun.net.httpserver.*;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.*;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.*;

public class BackendServer {

	/** A rule's refusal: answered with its status and a readable info. */
	static class Refused extends RuntimeException {
		final int status;

		Refused(int status, String info) {
			super(info);
			this.status = status;
		}
	}

	private static final List<String> TO_SERVE = Arrays.asList("2", "3", "4", "5", "10", "11");
	private static final List<String> REPAIRED = Arrays.asList("6", "61", "7", "8");

	private final HttpServer http;
	private final Path upload;
	private final String base;
	private final LocalDateTime start = LocalDateTime.now();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, List<Map<String, String>>> db = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private int serial;
	private final String seed;

	private BackendServer(int port, String seedPath) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		upload = Files.createTempDirectory("backend-upload");
		seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
		load();
		Matcher m = Pattern.compile("[\\w-]+\\.png").matcher(seed);
		while (m.find())
			draw(m.group());
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		Runtime.getRuntime().addShutdownHook(new Thread(this::clean));
	}

	/** Forgets every change and codes sent, and reads the seed again. */
	public synchronized void reset() {
		db.clear();
		codes.clear();
		load();
	}

	private void load() {
		Map<String, String[]> heads = new HashMap<>();
		for (String line : seed.split("\n")) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.trim().split("\\|", -1);
			if (f[0].startsWith("@")) {
				heads.put(f[0].substring(1), f);
				continue;
			}
			String[] h = heads.get(f[0]);
			Map<String, String> r = new LinkedHashMap<>();
			for (int i = 1; i < h.length; i++) {
				String v = i < f.length ? f[i] : "";
				r.put(h[i], h[i].matches("ctime|reception|jietime|time|endtime") ? when(v) : v);
			}
			table(f[0]).add(r);
		}
	}

	/** Starts a server on 127.0.0.1 (port 0 = any free port), seeded from the given file. */
	public static BackendServer start(int port, String seedPath) {
		try {
			return new BackendServer(port, seedPath);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The address to give the app: -Dbackend.url=... */
	public String url() {
		return base;
	}

	/** Sets the version that users/getVersions announces. */
	public synchronized void setVersion(String versions) {
		for (Map<String, String> v : table("version"))
			v.put("versions", versions);
	}

	private void clean() {
		File[] left = upload.toFile().listFiles();
		for (File f : left == null ? new File[0] : left)
			f.delete();
		upload.toFile().delete();
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		String seed = args.length > 1 ? args[1] : "stubs/server/seed.txt";
		BackendServer s = start(port, seed);
		System.out.println("backend on " + s.url() + " (seed " + seed + ")");
	}

	// HTTP

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/upload/")) {
				Path f = upload.resolve(path.substring(8).replaceAll("[^\\w.-]", "_"));
				if (!Files.isRegularFile(f))
					reply(ex, 404, "text/plain", "not found");
				else
					reply(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(f));
			} else if (path.equals("/appwap/alone/index/5")) {
				reply(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>用户协议</title></head><body>"
						+ "<h3>用户协议</h3><p>1. 师傅须如实填写身份与技能信息。</p><p>2. 接单后须按约定时间上门服务。</p>"
						+ "<p>3. 费用以客户确认的报价为准，平台按约定结算。</p></body></html>");
			} else if (path.startsWith("/app/")) {
				Map<String, String> p = new HashMap<>();
				Map<String, List<String>> files = new HashMap<>();
				form(ex.getRequestURI().getRawQuery(), p);
				byte[] body = ex.getRequestBody().readAllBytes();
				String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
				if (type.startsWith("multipart/"))
					multipart(body, type, p, files);
				else
					form(new String(body, StandardCharsets.UTF_8), p);
				Object[] answer;
				try {
					synchronized (this) {
						answer = api(path.substring(5), p, files);
					}
				} catch (Refused r) {
					answer = new Object[]{r.status, r.getMessage(), ""};
				}
				Map<String, Object> env = new LinkedHashMap<>();
				env.put("status", answer[0]);
				env.put("info", answer[1]);
				env.put("data", answer[2]);
				reply(ex, 200, "application/json; charset=utf-8", json(env));
			} else {
				reply(ex, 404, "text/plain", "not found");
			}
		} catch (Exception e) {
			reply(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	private static void reply(HttpExchange ex, int code, String type, Object body) throws IOException {
		byte[] b = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(b);
		}
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	/** multipart/form-data: text parts into p, file parts stored in the upload folder (names into files). */
	private void multipart(byte[] body, String type, Map<String, String> p, Map<String, List<String>> files) throws IOException {
		String b = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + Pattern.quote(b))) {
			int cut = part.indexOf("\r\n\r\n");
			if (cut < 0)
				continue;
			String head = part.substring(0, cut), data = part.substring(cut + 4);
			if (data.endsWith("\r\n"))
				data = data.substring(0, data.length() - 2);
			Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (!name.find())
				continue;
			String key = new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			if (file.find()) {
				if (data.isEmpty())
					continue;
				String ext = file.group(1).replaceAll(".*?(\\.\\w+)?$", "$1");
				String stored = "u" + (++serial) + "-" + System.currentTimeMillis() % 100000 + (ext.isEmpty() ? ".jpg" : ext);
				Files.write(upload.resolve(stored), data.getBytes(StandardCharsets.ISO_8859_1));
				files.computeIfAbsent(key.replace("[]", ""), k -> new ArrayList<>()).add(stored);
			} else {
				p.put(key, new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	// the endpoints

	private Object[] api(String name, Map<String, String> p, Map<String, List<String>> files) {
		Map<String, String> me = null;
		if (name.startsWith("artisan/") || name.startsWith("clientorder/")) {
			me = find("artisan", "uid", p.get("uid"));
			if (me == null || me.get("token") == null || !me.get("token").equals(p.get("token")))
				throw new Refused(502, "您的账号已在其他地方登录，请重新登录");
		}
		String uid = p.get("uid");
		Map<String, Object> d = new LinkedHashMap<>();
		switch (name) {
			case "users/getSkill": {
				List<Object> list = new ArrayList<>();
				for (Map<String, String> s : table("skill"))
					list.add(pick(s, "id", "name", "issign"));
				d.put("list", list);
				return ok("获取成功", d);
			}
			case "users/getVersions": {
				Map<String, String> v = null;
				for (Map<String, String> r : table("version"))
					if (r.get("type").equals(p.get("type")) && r.get("cate").equals(p.get("cate")))
						v = r;
				if (v == null)
					throw no("暂无该版本信息");
				d.put("versions", v.get("versions"));
				d.put("url", link(v.get("url")));
				return ok("获取成功", d);
			}
			case "users/sendMcode": {
				String mobile = need(p, "mobile", "请输入手机号"), action = p.getOrDefault("action", "");
				if (!mobile.matches("1[3-9]\\d{9}"))
					throw no("手机号格式不正确");
				if (!action.matches("areguser|afindpwd|bindmobile"))
					throw no("参数错误");
				Map<String, String> owner = find("artisan", "mobile", mobile);
				if (action.equals("afindpwd") && owner == null)
					throw no("该手机号尚未注册");
				if ((action.equals("areguser") || action.equals("bindmobile")) && owner != null)
					throw no("该手机号已被注册");
				String code = String.format("%06d", random.nextInt(1000000));
				codes.put(action + "|" + mobile, code);
				// Unlike the real service, which delivers the code to the phone by SMS, this stub
				// sends no message. The code is only stored under "action|mobile" and printed to
				// standard output, so a tester can read it there before calling users/artisan,
				// users/findpwd or clientorder/bindMobile.
				System.out.println("SMS to " + mobile + ": " + code); // the code goes by SMS, never in the answer
				return ok("验证码已发送至" + mobile, d);
			}
			case "users/artisan": {
				String mobile = need(p, "mobile", "请输入手机号");
				for (String k : new String[]{"uname", "pwd", "apwd", "province", "city", "area", "cid", "identityCode", "code"})
					need(p, k, "请填写完整注册信息");
				checkCode("areguser", mobile, p.get("code"));
				if (find("artisan", "mobile", mobile) != null)
					throw no("该手机号已被注册");
				if (!p.get("pwd").equals(p.get("apwd")))
					throw no("两次输入的密码不一致");
				if (!files.containsKey("identityPic"))
					throw no("请上传身份证照片");
				int next = 0;
				for (Map<String, String> a : table("artisan"))
					next = Math.max(next, Integer.parseInt(a.get("uid")));
				Map<String, String> a = new LinkedHashMap<>();
				a.put("uid", "" + (next + 1));
				a.put("mobile", mobile);
				a.put("pwd", p.get("pwd"));
				a.put("name", p.get("uname"));
				a.put("photo", "");
				a.put("balance", "0");
				a.put("refuse", "0");
				a.put("complain", "0");
				a.put("location", "1");
				a.put("push", "1");
				a.put("cid", p.get("cid"));
				List<String> pics = new ArrayList<>();
				for (String f : files.getOrDefault("jobPic", new ArrayList<>()))
					pics.add(f + ":0");
				a.put("pics", String.join(",", pics));
				for (String k : new String[]{"province", "city", "area", "areaid", "identityCode"})
					a.put(k, p.getOrDefault(k, ""));
				a.put("identityPic", files.get("identityPic").get(0));
				table("artisan").add(a);
				codes.remove("areguser|" + mobile);
				d.put("uid", a.get("uid"));
				return ok("注册成功", d);
			}
			case "users/findpwd": {
				String mobile = need(p, "mobile", "请输入手机号"), pwd = need(p, "pwd", "请输入新密码");
				Map<String, String> a = find("artisan", "mobile", mobile);
				if (a == null)
					throw no("该手机号尚未注册");
				checkCode("afindpwd", mobile, p.get("code"));
				if (!pwd.equals(p.get("apwd")))
					throw no("两次输入的密码不一致");
				a.put("pwd", pwd);
				codes.remove("afindpwd|" + mobile);
				return ok("密码设置成功", "");
			}
			case "users/artisanLogin": {
				String mobile = need(p, "mobile", "请输入手机号"), pwd = need(p, "pwd", "请输入密码");
				Map<String, String> a = find("artisan", "mobile", mobile);
				if (a == null)
					throw no("该手机号尚未注册");
				if (!a.get("pwd").equals(pwd))
					throw no("密码错误");
				a.put("token", String.format("%032x", new java.math.BigInteger(128, random)));
				d.put("uid", a.get("uid"));
				d.put("token", a.get("token"));
				return ok("登录成功", d);
			}
			case "users/cooperation":
				d.put("content", table("cooperation").get(0).get("content"));
				return ok("获取成功", d);

			case "artisan/grabOrder": {
				double lng = dbl(p.get("lng")), lat = dbl(p.get("lat"));
				String cate = p.getOrDefault("cate", ""), state = p.getOrDefault("state", ""), km = p.getOrDefault("distance", "");
				List<Map<String, Object>> list = new ArrayList<>();
				for (Map<String, String> o : table("order")) {
					long m = Math.round(metres(lng, lat, dbl(o.get("lng")), dbl(o.get("lat"))));
					if (!o.get("status").equals("1") || !cate.isEmpty() && !cate.equals(o.get("cate"))
							|| state.equals("1") && !o.get("reception").isEmpty() || state.equals("2") && o.get("reception").isEmpty()
							|| !km.isEmpty() && m > dbl(km) * 1000)
						continue;
					Map<String, Object> r = pick(o, "id", "content", "address", "cate", "reception", "type");
					r.put("distance", m);
					r.put("addprice", o.get("raise"));
					r.put("pic", pics(o));
					list.add(r);
				}
				list.sort(Comparator.comparingLong(r -> (Long) r.get("distance")));
				d.put("list", page(list, p));
				return ok("获取成功", d);
			}
			case "artisan/orderDetail": {
				Map<String, String> o = order(p);
				if (!o.get("status").equals("1") && !uid.equals(o.get("aid")))
					throw no("无权查看此订单");
				if (uid.equals(o.get("aid")))
					o.put("isred", "0");
				Map<String, String> c = find("customer", "key", o.get("cust")), a = find("artisan", "uid", o.get("aid"));
				Map<String, Object> r = pick(o, "id", "status", "content", "address", "mobile", "reception", "time", "endtime", "lng", "lat",
						"artificial", "material", "raise", "receivables", "acontent", "offer", "isping", "aattitude");
				r.put("pic", pics(o));
				r.put("cname", o.get("cate"));
				r.put("uphoto", link(c.get("photo")));
				r.put("kename", c.get("name"));
				r.put("mobile", c.get("mobile"));
				r.put("refuse", c.get("refuse"));
				r.put("ucomplete", c.get("complete"));
				r.put("upunctuality", c.get("punctuality"));
				r.put("umatching", c.get("matching"));
				r.put("ucredit", c.get("credit"));
				r.put("total", total(o));
				r.put("artisanname", a == null ? "" : a.get("name"));
				return ok("获取成功", r);
			}
			case "artisan/acceptOrder": {
				Map<String, String> o = order(p);
				if (!o.get("status").equals("1") || !o.get("aid").isEmpty())
					throw no("该订单已被接走");
				o.put("aid", uid);
				o.put("status", "2");
				o.put("jietime", "" + now());
				o.put("isred", "0");
				return ok("接单成功", "");
			}
			case "artisan/depart":
				mine(p, "2").put("status", "3");
				return ok("已出发", "");
			case "artisan/quoteOrder": {
				Map<String, String> o = mine(p, "4");
				BigDecimal material = money(p.get("material")), manpower = money(p.get("manpower"));
				o.put("material", plain(material));
				o.put("artificial", plain(manpower));
				o.put("offer", "1");
				return ok("报价成功", pick(o, "id", "material", "artificial", "raise", "offer"));
			}
			case "artisan/isoffer":
				mine(p, "11").put("status", "5");
				return ok("确认报价成功", "");
			case "artisan/maintainAccomplish": {
				Map<String, String> o = mine(p, "5");
				o.put("status", "61");
				o.put("endtime", "" + now());
				o.put("receivables", "0");
				return ok("确认成功", "");
			}
			case "artisan/receivables": {
				Map<String, String> o = mine(p, "61");
				if (o.get("receivables").equals("0") || o.get("receivables").isEmpty())
					throw no("客户尚未付款");
				o.put("status", "8");
				String total = total(o);
				Map<String, String> w = new LinkedHashMap<>();
				w.put("uid", uid);
				w.put("status", "1");
				w.put("name", "订单" + o.get("id") + "维修费");
				w.put("etime", "");
				w.put("price", total);
				w.put("time", "" + now());
				table("wallet").add(w);
				me.put("balance", plain(new BigDecimal(me.get("balance")).add(new BigDecimal(total))));
				return ok("确认收款成功", "");
			}
			case "artisan/cancelOrder": {
				Map<String, String> o = mine(p, "2", "3", "4", "6", "10", "11");
				o.put("status", "1");
				for (String k : new String[]{"aid", "jietime", "endtime"})
					o.put(k, "");
				for (String k : new String[]{"material", "artificial", "offer", "isred", "receivables"})
					o.put(k, "0");
				return ok("订单已取消", "");
			}
			case "artisan/orderList": {
				String type = p.getOrDefault("type", "");
				if (!type.matches("|kuan"))
					throw no("参数错误");
				List<Map<String, Object>> list = new ArrayList<>();
				for (Map<String, String> o : mineAll(uid, type.isEmpty() ? TO_SERVE : REPAIRED)) {
					Map<String, Object> r = pick(o, "id", "status", "jietime", "content", "address", "isred", "reception", "ctime");
					r.put("cname", o.get("cate"));
					r.put("pic", pics(o));
					list.add(r);
				}
				list.sort((x, y) -> Double.compare(dbl((String) y.get("ctime")), dbl((String) x.get("ctime"))));
				d.put("list", page(list, p));
				return ok("获取成功", d);
			}
			case "artisan/getReadOrder": {
				int toServe = unread(uid, TO_SERVE), repaired = unread(uid, REPAIRED);
				d.put("num", toServe + repaired);
				List<Object> red = new ArrayList<>();
				red.add(Collections.singletonMap("red", toServe));
				red.add(Collections.singletonMap("red", repaired));
				d.put("red", red);
				return ok("获取成功", d);
			}
			case "artisan/orderShaft": {
				LocalDate day = LocalDate.of((int) dbl(p.get("year")), (int) dbl(p.get("month")), (int) dbl(p.get("day")));
				List<Map<String, Object>> list = new ArrayList<>();
				for (Map<String, String> o : table("order")) {
					String t = o.get("time").isEmpty() ? o.get("ctime") : o.get("time");
					if (!uid.equals(o.get("aid")) || t.isEmpty()
							|| !Instant.ofEpochSecond(Long.parseLong(t)).atZone(ZoneId.systemDefault()).toLocalDate().equals(day))
						continue;
					Map<String, Object> r = pick(o, "id", "status", "content", "address", "time", "endtime", "ctime");
					r.put("cname", o.get("cate"));
					r.put("at", Long.parseLong(t));
					list.add(r);
				}
				list.sort(Comparator.comparingLong(r -> (Long) r.get("at")));
				list.forEach(r -> r.remove("at"));
				d.put("list", list);
				return ok("获取成功", d);
			}
			case "artisan/commonList": {
				List<Map<String, Object>> list = new ArrayList<>();
				List<Map<String, String>> rated = new ArrayList<>();
				for (Map<String, String> o : table("order"))
					if (uid.equals(o.get("aid")) && !o.get("cpunct").isEmpty())
						rated.add(o);
				rated.sort((x, y) -> y.get("endtime").compareTo(x.get("endtime")));
				for (Map<String, String> o : rated) {
					Map<String, String> c = find("customer", "key", o.get("cust"));
					Map<String, Object> r = new LinkedHashMap<>();
					r.put("oid", o.get("id"));
					r.put("icon", link(c.get("photo")));
					r.put("oname", c.get("name"));
					r.put("punctuality", o.get("cpunct"));
					r.put("attitude", o.get("catt"));
					r.put("skill", o.get("cskill"));
					List<Object> content = new ArrayList<>();
					content.add(words("0", o.get("ccontent")));
					if (!o.get("acontent").isEmpty())
						content.add(words("1", o.get("acontent")));
					r.put("content", content);
					list.add(r);
				}
				return ok("获取成功", page(list, p));
			}
			case "artisan/replyCommon": {
				Map<String, String> o = mine(p, "7", "8");
				if (o.get("isping").equals("1"))
					throw no("该订单已评价");
				for (String k : new String[]{"punctuality", "attitude", "skill"})
					if (!p.getOrDefault(k, "").matches("[1-5]"))
						throw no("请发表完整评价");
				o.put("isping", "1");
				o.put("acontent", p.getOrDefault("content", ""));
				o.put("aattitude", p.get("attitude"));
				o.put("apunctuality", p.get("punctuality"));
				o.put("askill", p.get("skill"));
				return ok("评价成功", "");
			}
			case "artisan/contre": {
				int rated = 0, complete = 0, punctuality = 0, attitude = 0, skill = 0;
				for (Map<String, String> o : table("order")) {
					if (!uid.equals(o.get("aid")))
						continue;
					if (o.get("status").equals("8"))
						complete++;
					if (!o.get("cpunct").isEmpty()) {
						rated++;
						punctuality += Integer.parseInt(o.get("cpunct"));
						attitude += Integer.parseInt(o.get("catt"));
						skill += Integer.parseInt(o.get("cskill"));
					}
				}
				Map<String, Object> r = pick(me, "name", "mobile", "refuse", "complain", "location", "push");
				r.put("photo", link(me.get("photo")));
				r.put("punctuality", rated == 0 ? 0 : punctuality * 20 / rated);
				r.put("attitude", rated == 0 ? 0 : attitude * 20 / rated);
				r.put("skill", rated == 0 ? 0 : skill * 20 / rated);
				r.put("complete", complete);
				r.put("price", me.get("balance"));
				r.put("pics", jobPics(me));
				return ok("获取成功", r);
			}
			case "artisan/getWallet": {
				String status = p.getOrDefault("status", "");
				List<Map<String, Object>> list = new ArrayList<>();
				for (Map<String, String> w : table("wallet"))
					if (uid.equals(w.get("uid")) && status.equals(w.get("status")))
						list.add(pick(w, "name", "etime", "price", "time"));
				list.sort((x, y) -> ((String) y.get("time")).compareTo((String) x.get("time")));
				d.put("list", page(list, p));
				return ok("获取成功", d);
			}

			case "clientorder/isSwitch": {
				String t = p.getOrDefault("type", "");
				if (!t.matches("[1-4]"))
					throw no("参数错误");
				me.put(t.compareTo("3") < 0 ? "location" : "push", t.equals("1") || t.equals("3") ? "1" : "0");
				return ok("设置成功", pick(me, "location", "push"));
			}
			case "clientorder/editPwd": {
				if (!me.get("pwd").equals(p.get("pwd")))
					throw no("原密码错误");
				String npwd = need(p, "npwd", "请输入新密码");
				if (!npwd.equals(p.get("apwd")))
					throw no("两次输入的新密码不一致");
				me.put("pwd", npwd);
				return ok("密码修改成功", "");
			}
			case "clientorder/bindMobile": {
				String mobile = need(p, "mobile", "请输入手机号");
				checkCode("bindmobile", mobile, p.get("code"));
				Map<String, String> owner = find("artisan", "mobile", mobile);
				if (owner != null && owner != me)
					throw no("该手机号已被注册");
				me.put("mobile", mobile);
				codes.remove("bindmobile|" + mobile);
				return ok("绑定成功", pick(me, "mobile"));
			}
			case "clientorder/subComplain": {
				Map<String, String> c = new LinkedHashMap<>();
				c.put("uid", uid);
				c.put("content", need(p, "content", "请填写反馈内容"));
				c.put("time", "" + now());
				table("complaint").add(c);
				return ok("提交成功，感谢您的反馈", "");
			}
			case "clientorder/walletPay": {
				Map<String, String> pay = new LinkedHashMap<>();
				pay.put("uid", uid);
				pay.put("type", p.getOrDefault("type", ""));
				pay.put("orderid", "CZ" + now() + (++serial));
				table("payment").add(pay);
				d.put("orderid", pay.get("orderid"));
				d.put("url", base + "/app/clientorder/payNotify");
				return ok("获取成功", d);
			}
			case "clientorder/getPrice":
				d.put("price", me.get("balance"));
				return ok("获取成功", d);
			case "clientorder/take": {
				need(p, "name", "请输入支付宝姓名");
				need(p, "user", "请输入支付宝账号");
				BigDecimal price = money(need(p, "price", "请输入提现金额")), balance = new BigDecimal(me.get("balance"));
				if (price.signum() <= 0)
					throw no("提现金额须大于0");
				if (price.compareTo(balance) > 0)
					throw no("余额不足");
				me.put("balance", plain(balance.subtract(price)));
				d.put("price", me.get("balance"));
				return ok("提现申请已提交", d);
			}
			case "clientorder/editPhoto": {
				if (files.isEmpty())
					throw no("请选择图片");
				if (files.containsKey("photo"))
					me.put("photo", files.get("photo").get(0));
				for (String f : files.getOrDefault("jobPic", new ArrayList<>()))
					me.put("pics", (me.get("pics").isEmpty() ? "" : me.get("pics") + ",") + f + ":0");
				d.put("photo", link(me.get("photo")));
				d.put("pics", jobPics(me));
				if (files.containsKey("jobPic"))
					d.put("pic", link(files.get("jobPic").get(0)));
				return ok("上传成功", d);
			}
			default:
				throw new Refused(404, "接口不存在");
		}
	}

	// state helpers

	private List<Map<String, String>> table(String kind) {
		return db.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	private Map<String, String> find(String kind, String key, String value) {
		for (Map<String, String> r : table(kind))
			if (r.get(key) != null && r.get(key).equals(value))
				return r;
		return null;
	}

	private Map<String, String> order(Map<String, String> p) {
		Map<String, String> o = find("order", "id", p.get("id"));
		if (o == null)
			throw no("订单不存在");
		return o;
	}

	/** The artisan's own order, refused in any other status than those given. */
	private Map<String, String> mine(Map<String, String> p, String... statuses) {
		Map<String, String> o = order(p);
		if (!o.get("aid").equals(p.get("uid")))
			throw no("这不是您的订单");
		if (!Arrays.asList(statuses).contains(o.get("status")))
			throw no("订单当前状态不能进行此操作");
		return o;
	}

	private List<Map<String, String>> mineAll(String uid, List<String> statuses) {
		List<Map<String, String>> l = new ArrayList<>();
		for (Map<String, String> o : table("order"))
			if (uid.equals(o.get("aid")) && statuses.contains(o.get("status")))
				l.add(o);
		return l;
	}

	private int unread(String uid, List<String> statuses) {
		int n = 0;
		for (Map<String, String> o : mineAll(uid, statuses))
			if (o.get("isred").equals("1"))
				n++;
		return n;
	}

	private void checkCode(String action, String mobile, String code) {
		String c = codes.get(action + "|" + mobile);
		if (c == null || !c.equals(code))
			throw no("验证码错误");
	}

	private static String need(Map<String, String> p, String key, String info) {
		String v = p.getOrDefault(key, "").trim();
		if (v.isEmpty())
			throw no(info);
		return v;
	}

	private static Refused no(String info) {
		return new Refused(400, info);
	}

	private static Object[] ok(String info, Object data) {
		return new Object[]{200, info, data};
	}

	private static Map<String, Object> pick(Map<String, String> r, String... keys) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (String k : keys)
			m.put(k, r.getOrDefault(k, ""));
		return m;
	}

	private static Map<String, Object> words(String identity, String content) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("identity", identity);
		m.put("content", content);
		return m;
	}

	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		int page = Math.max(1, (int) dbl(p.getOrDefault("page", "1"))), size = (int) dbl(p.getOrDefault("pagesize", "20"));
		size = size <= 0 ? 20 : size;
		int from = Math.min(all.size(), (page - 1) * size);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
	}

	/** An order's pictures as the app reads them: JSON text [{"pic":url,"thumb":url}]. */
	private String pics(Map<String, String> o) {
		List<Object> l = new ArrayList<>();
		for (String f : o.get("pics").split(","))
			if (!f.isEmpty()) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("pic", link(f));
				m.put("thumb", link(f));
				l.add(m);
			}
		return json(l);
	}

	private List<Object> jobPics(Map<String, String> a) {
		List<Object> l = new ArrayList<>();
		for (String f : a.get("pics").split(","))
			if (!f.isEmpty()) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("pic", link(f.split(":")[0]));
				m.put("isCard", f.endsWith(":1") ? "1" : "0");
				l.add(m);
			}
		return l;
	}

	/** A stored file name as a link to /upload/ (a "/path" as a link on this server). */
	private String link(String file) {
		if (file == null || file.isEmpty() || file.startsWith("http"))
			return file == null ? "" : file;
		return base + (file.startsWith("/") ? file : "/upload/" + file);
	}

	private static String total(Map<String, String> o) {
		return plain(money(o.get("material")).add(money(o.get("artificial"))).add(money(o.get("raise"))));
	}

	private static BigDecimal money(String s) {
		try {
			BigDecimal b = new BigDecimal(s == null || s.trim().isEmpty() ? "0" : s.trim());
			if (b.signum() < 0)
				throw no("金额不能为负数");
			return b;
		} catch (NumberFormatException e) {
			throw no("金额格式不正确");
		}
	}

	private static String plain(BigDecimal b) {
		return b.stripTrailingZeros().toPlainString();
	}

	private static double dbl(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** Great-circle distance in metres. */
	private static double metres(double lng1, double lat1, double lng2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	/** A seed time ("D@HH:MM" days from today, "mN/D@HH:MM" day D of N months on) as Unix seconds text. */
	private String when(String s) {
		if (s.isEmpty())
			return "";
		String[] dt = s.split("@");
		LocalDate day;
		if (dt[0].startsWith("m")) {
			String[] md = dt[0].substring(1).split("/");
			YearMonth ym = YearMonth.from(start).plusMonths(Integer.parseInt(md[0]));
			day = ym.atDay(Math.min(Integer.parseInt(md[1]), ym.lengthOfMonth()));
		} else {
			day = start.toLocalDate().plusDays(Integer.parseInt(dt[0]));
		}
		return "" + day.atTime(LocalTime.parse(dt[1])).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	/** A plain picture, its colour taken from its name, for a seed file name. */
	private void draw(String name) throws IOException {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
		g.fillRect(0, 0, 160, 120);
		g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.7f, 0.55f));
		g.fillRect(0, 90, 160, 30);
		g.dispose();
		ImageIO.write(img, "png", upload.resolve(name).toFile());
	}

	// JSON

	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		write(sb, o);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object o) {
		if (o == null) {
			sb.append("null");
		} else if (o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else if (o instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				sb.append(sep);
				write(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
				sep = ",";
			}
			sb.append('}');
		} else if (o instanceof List) {
			sb.append('[');
			String sep = "";
			for (Object v : (List<?>) o) {
				sb.append(sep);
				write(sb, v);
				sep = ",";
			}
			sb.append(']');
		} else {
			sb.append('"');
			for (char c : o.toString().toCharArray()) {
				if (c == '"' || c == '\\')
					sb.append('\\').append(c);
				else if (c == '\n')
					sb.append("\\n");
				else if (c == '\r')
					sb.append("\\r");
				else if (c == '\t')
					sb.append("\\t");
				else if (c < 0x20)
					sb.append(String.format("\\u%04x", (int) c));
				else
					sb.append(c);
			}
			sb.append('"');
		}
	}
}
