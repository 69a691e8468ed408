/*
 * Stand-in of the app's REST server for tests and the start; not the real server.
 */
package com.soldelor.bandhu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.Map;
import java.util.Set;

/**
 * The server's reference data (skills, roles, availabilities, cities and nakas, states, districts,
 * talukas, rating categories, pay scales, priorities, languages, links, NGO options), read from
 * reference-data.json. Texts kept per language as {"en": .., "hin": ..} are resolved per call.
 */
final class ReferenceData {

    static final String RESOURCE = "/reference-data.json";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private final JsonObject root;

    private ReferenceData(JsonObject root) {
        this.root = root;
    }

    /** Loads the file from the classpath (the test resources), else from stubs/server beside the build. */
    static ReferenceData load() {
        try (InputStream in = ReferenceData.class.getResourceAsStream(RESOURCE)) {
            if (in != null) {
                return parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException ex) {
            throw new IllegalStateException("cannot read " + RESOURCE, ex);
        }
        Path file = Paths.get("stubs", "server", "reference-data.json");
        try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return parse(r);
        } catch (IOException ex) {
            throw new IllegalStateException("reference data not found: " + RESOURCE + " nor " + file.toAbsolutePath(), ex);
        }
    }

    private static ReferenceData parse(Reader r) {
        return new ReferenceData(JsonParser.parseReader(r).getAsJsonObject());
    }

    // ---- language

    /** A copy of the value with every {"en": .., "hin": ..} object replaced by the text of lang. */
    static JsonElement localize(JsonElement value, String lang) {
        if (value == null) {
            return null;
        }
        if (value.isJsonObject()) {
            JsonObject o = value.getAsJsonObject();
            if (isText(o)) {
                JsonElement t = o.has(lang) ? o.get(lang) : o.get("en");
                return t.deepCopy();
            }
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                copy.add(e.getKey(), localize(e.getValue(), lang));
            }
            return copy;
        }
        if (value.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement e : value.getAsJsonArray()) {
                copy.add(localize(e, lang));
            }
            return copy;
        }
        return value.deepCopy();
    }

    private static boolean isText(JsonObject o) {
        Set<String> keys = o.keySet();
        return keys.contains("en") && Set.of("en", "hin").containsAll(keys);
    }

    /** A section of the file, localized. */
    JsonElement section(String name, String lang) {
        JsonElement e = root.get(name);
        if (e == null) {
            throw new IllegalStateException("reference data has no section " + name);
        }
        return localize(e, lang);
    }

    JsonArray list(String name, String lang) {
        return section(name, lang).getAsJsonArray();
    }

    // ---- config

    /** The data of the config call, as ConfigResponseDetails reads it. */
    JsonObject config(String lang, LocalDate today) {
        JsonObject c = new JsonObject();
        c.add("states", list("states", lang));
        c.add("cities", list("cities", lang));
        c.add("availabilities", availabilities(lang, today));
        c.add("pay_scale_range", payScaleRange(lang));
        c.add("priorities", list("priorities", lang));
        c.add("range", section("range", lang));
        c.add("skills", list("skills", lang));
        c.add("roles", roles(lang, false));
        c.add("employer_rating_detail", list("employer_rating_detail", lang));
        c.add("worker_rating_detail", list("worker_rating_detail", lang));
        for (Map.Entry<String, JsonElement> link : root.getAsJsonObject("links").entrySet()) {
            c.add(link.getKey(), link.getValue().deepCopy());
        }
        return c;
    }

    /** Roles {id, name, code_name, image}; only those a user signs up as when userRolesOnly. */
    JsonArray roles(String lang, boolean userRolesOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("roles", lang)) {
            JsonObject role = e.getAsJsonObject();
            boolean userRole = role.has("user_role") && role.get("user_role").getAsBoolean();
            role.remove("user_role");
            if (!userRolesOnly || userRole) {
                out.add(role);
            }
        }
        return out;
    }

    /** The role with this code name ("worker", "employee", ...), localized, or null. */
    JsonObject role(String codeName, String lang) {
        for (JsonElement e : roles(lang, false)) {
            if (e.getAsJsonObject().get("code_name").getAsString().equalsIgnoreCase(codeName)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    boolean isUserRole(String codeName) {
        for (JsonElement e : roles("en", true)) {
            if (e.getAsJsonObject().get("code_name").getAsString().equalsIgnoreCase(codeName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Availabilities {id, name, start_date, end_date}: each option names a period ("today",
     * "tomorrow", "this_week", "next_week", "this_month") whose dates are counted from today.
     */
    JsonArray availabilities(String lang, LocalDate today) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("availabilities", lang)) {
            JsonObject a = e.getAsJsonObject();
            String period = a.remove("period").getAsString();
            LocalDate[] range = period(period, today);
            a.addProperty("start_date", range[0].format(DATE) + " 00:00:00");
            a.addProperty("end_date", range[1].format(DATE) + " 23:59:59");
            out.add(a);
        }
        return out;
    }

    static LocalDate[] period(String period, LocalDate today) {
        switch (period) {
            case "today":
                return new LocalDate[]{today, today};
            case "tomorrow":
                return new LocalDate[]{today.plusDays(1), today.plusDays(1)};
            case "this_week":
                return new LocalDate[]{today, today.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY))};
            case "next_week": {
                LocalDate monday = today.with(TemporalAdjusters.next(DayOfWeek.MONDAY));
                return new LocalDate[]{monday, monday.plusDays(6)};
            }
            case "this_month":
                return new LocalDate[]{today, today.with(TemporalAdjusters.lastDayOfMonth())};
            default:
                throw new IllegalStateException("unknown availability period " + period);
        }
    }

    /** pay_scale_range[{type:{id (sub-skill id, int), name (sub-skill name), karigar{min,max}, helper{min,max}}}]. */
    JsonArray payScaleRange(String lang) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("pay_scale_range", lang)) {
            JsonObject row = e.getAsJsonObject();
            String subSkillId = row.get("sub_skill_id").getAsString();
            JsonObject subSkill = subSkill(subSkillId, lang);
            JsonObject type = new JsonObject();
            type.addProperty("id", Integer.parseInt(subSkillId));
            type.add("name", subSkill == null ? null : subSkill.get("name"));
            type.add("karigar", row.get("karigar"));
            type.add("helper", row.get("helper"));
            JsonObject item = new JsonObject();
            item.add("type", type);
            out.add(item);
        }
        return out;
    }

    /** The sub-skill with this id, localized, or null. */
    JsonObject subSkill(String id, String lang) {
        for (JsonElement s : list("skills", lang)) {
            for (JsonElement sub : s.getAsJsonObject().getAsJsonArray("sub_skills")) {
                if (sub.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return sub.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The item of a list section whose "id" is this id (compared as text), localized, or null. */
    JsonObject byId(String section, String id, String lang) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : list(section, lang)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.get("id").getAsString().equals(id.trim())) {
                return o;
            }
        }
        return null;
    }

    /** Languages a worker may speak: [{id, title}]. */
    JsonArray languages(String lang) {
        return list("languages", lang);
    }

    // ---- pages behind the help, terms and privacy links

    /** The HTML of /pages/<name>, or null for an unknown page. */
    String page(String name, String lang) {
        JsonObject pages = root.getAsJsonObject("pages");
        if (!pages.has(name)) {
            return null;
        }
        JsonObject p = localize(pages.get(name), lang).getAsJsonObject();
        String title = escape(p.get("title").getAsString());
        String text = escape(p.get("text").getAsString());
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
