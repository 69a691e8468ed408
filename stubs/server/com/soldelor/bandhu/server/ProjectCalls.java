/*
 * Stand-in of the app's REST server for tests and the start; not the real server.
 */
package com.soldelor.bandhu.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Employer project calls: adding a project (the wizard's submit), the employer's project list,
 * a project's details (repeat order), the project's extras, and the employer's preferences.
 * State lives in {@link Projects}.
 */
final class ProjectCalls {

    private static final Pattern MOBILE = Pattern.compile("[0-9]{10}");
    private static final Pattern AMOUNT = Pattern.compile("[0-9]+");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Group titles of the project list; the app's call tab looks for "in progress". */
    static final String IN_PROGRESS = "in progress", UPCOMING = "upcoming", COMPLETED = "completed";

    private final BandhuServer server;

    ProjectCalls(BandhuServer server) {
        this.server = server;
    }

    void register() {
        server.on("add-manager-project", this::addProject);
        server.on("get-employer-project-list", this::projectList);
        server.on("get-project-details-by-project-id", this::projectDetails);
        server.on("get-project-extras", this::projectExtras);
        server.on("add-project-extras", this::addProjectExtras);
        server.on("set-emp-pref", this::setPreferences);
    }

    private Projects projects() {
        return server.store().projects;
    }

    // ---- adding a project

    /**
     * add-manager-project (token) {user_id, projects_name, category_id, manager_name,
     * manager_mobile_no, priorities[{id, name, ordering}], select_number_of_workers[{id (sub-skill),
     * name, image, workers[{role_id, number_of_employee_required, min_pay_scale, max_pay_scale}]}],
     * maximum_budget, availabilities[{id, name, start_date, end_date}], pick_up_points[{cities_id,
     * nakas_id[]}], latitude, longitude} -> data {projects_id}. The schedule's dates are those of
     * the chosen availabilities today; the employer is marked as having added a project.
     */
    private Reply addProject(Request r) {
        User employer = employer(r);
        String lang = "en";
        String name = r.text("projects_name");
        if (name.isEmpty()) {
            throw new Reply.Failure("Please enter the project name");
        }
        JsonObject category = server.reference().byId("skills", r.text("category_id"), lang);
        if (category == null) {
            throw new Reply.Failure("Please choose the project category");
        }
        String managerName = r.text("manager_name");
        String managerMobile = r.text("manager_mobile_no");
        if (managerName.isEmpty()) {
            throw new Reply.Failure("Please enter the project manager's name");
        }
        if (!MOBILE.matcher(managerMobile).matches()) {
            throw new Reply.Failure("Please enter the manager's 10 digit mobile number");
        }
        String budget = r.str("maximum_budget");
        if (budget == null || !AMOUNT.matcher(budget).matches() || Integer.parseInt(budget) <= 0) {
            throw new Reply.Failure("Please set a valid maximum budget");
        }
        if (r.text("latitude").isEmpty() || r.text("longitude").isEmpty()) {
            throw new Reply.Failure("The site location is required");
        }
        List<Projects.Priority> priorities = priorities(r.array("priorities"));
        List<Projects.Requirement> requirements = requirements(r.array("select_number_of_workers"), category);
        List<WorkerProfiles.Availability> schedule = schedule(r.array("availabilities"));
        List<WorkerProfiles.PickupPoint> pickupPoints = pickupPoints(r.array("pick_up_points"));

        Projects.Project p = projects().add(employer.userId(), LocalDateTime.now());
        p.name = name;
        p.categoryId = category.get("id").getAsString();
        p.managerName = managerName;
        p.managerMobileNo = managerMobile;
        p.maximumBudget = Integer.parseInt(budget);
        p.latitude = r.text("latitude");
        p.longitude = r.text("longitude");
        p.priorities.addAll(priorities);
        p.requirements.addAll(requirements);
        p.schedule.addAll(schedule);
        p.pickupPoints.addAll(pickupPoints);
        employer.employerAddedProject = true;
        JsonObject data = new JsonObject();
        data.addProperty("projects_id", p.projectId());
        return Reply.ok("Project added", data);
    }

    /** Priorities in the order sent (their "ordering" when every one has it); each known, none twice. */
    private List<Projects.Priority> priorities(JsonArray items) {
        if (items.size() == 0) {
            throw new Reply.Failure("Please set the worker priorities");
        }
        List<Projects.Priority> out = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            JsonObject o = object(items.get(i));
            String id = string(o, "id");
            if (server.reference().byId("priorities", id, "en") == null || seen.contains(id)) {
                throw new Reply.Failure("Unknown priority: " + id);
            }
            seen.add(id);
            int ordering = i + 1;
            try {
                ordering = Integer.parseInt(string(o, "ordering"));
            } catch (NumberFormatException ex) {
                // not given: the place in the list
            }
            out.add(new Projects.Priority(id, ordering));
        }
        out.sort((a, b) -> Integer.compare(a.ordering, b.ordering));
        return out;
    }

    /** Worker counts per sub-skill of the category and role (karigar or helper), with their pay ranges. */
    private List<Projects.Requirement> requirements(JsonArray subSkills, JsonObject category) {
        List<Projects.Requirement> out = new ArrayList<>();
        for (JsonElement e : subSkills) {
            JsonObject sub = object(e);
            String subSkillId = string(sub, "id");
            if (!hasSubSkill(category, subSkillId)) {
                throw new Reply.Failure("Sub-skill " + subSkillId + " is not part of the project category");
            }
            JsonElement workers = sub.get("workers");
            for (JsonElement w : workers != null && workers.isJsonArray() ? workers.getAsJsonArray() : new JsonArray()) {
                JsonObject req = object(w);
                String roleId = string(req, "role_id");
                JsonObject role = server.reference().byId("roles", roleId, "en");
                String code = role == null ? "" : role.get("code_name").getAsString();
                if (!code.equals("karigar") && !code.equals("helper")) {
                    throw new Reply.Failure("Unknown worker role: " + roleId);
                }
                int count = number(string(req, "number_of_employee_required"), "worker count");
                int min = number(string(req, "min_pay_scale"), "pay scale");
                int max = number(string(req, "max_pay_scale"), "pay scale");
                if (count < 1 || min <= 0 || max < min) {
                    throw new Reply.Failure("Please set the worker count and pay scale of every role");
                }
                for (Projects.Requirement q : out) {
                    if (q.subSkillId.equals(subSkillId) && q.roleId.equals(roleId)) {
                        throw new Reply.Failure("A role is given twice for one sub-skill");
                    }
                }
                out.add(new Projects.Requirement(subSkillId, roleId, code, count, min, max));
            }
        }
        if (out.isEmpty()) {
            throw new Reply.Failure("Please choose how many workers you need");
        }
        return out;
    }

    /** The chosen availabilities with the dates their periods cover from today. */
    private List<WorkerProfiles.Availability> schedule(JsonArray items) {
        List<WorkerProfiles.Availability> out = new ArrayList<>();
        for (JsonElement e : items) {
            String id = string(object(e), "id");
            JsonObject option = server.reference().byId("availabilities", id, "en");
            if (option == null) {
                throw new Reply.Failure("Unknown availability: " + id);
            }
            LocalDate[] range = ReferenceData.period(option.get("period").getAsString(), LocalDate.now());
            out.add(new WorkerProfiles.Availability(id, range[0].atStartOfDay(), range[1].atTime(23, 59, 59)));
        }
        if (out.isEmpty()) {
            throw new Reply.Failure("Please choose when the work is");
        }
        return out;
    }

    /** Pickup points: known cities, each with nakas of that city. */
    private List<WorkerProfiles.PickupPoint> pickupPoints(JsonArray items) {
        List<WorkerProfiles.PickupPoint> out = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject o = object(e);
            JsonObject city = server.reference().byId("cities", string(o, "cities_id"), "en");
            if (city == null) {
                throw new Reply.Failure("Unknown city: " + string(o, "cities_id"));
            }
            List<String> nakaIds = new ArrayList<>();
            JsonElement ids = o.get("nakas_id");
            for (JsonElement n : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
                String nakaId = n.getAsString().trim();
                if (!cityHasNaka(city, nakaId)) {
                    throw new Reply.Failure("Naka " + nakaId + " is not in " + city.get("name").getAsString());
                }
                if (!nakaIds.contains(nakaId)) {
                    nakaIds.add(nakaId);
                }
            }
            if (!nakaIds.isEmpty()) {
                out.add(new WorkerProfiles.PickupPoint(city.get("id").getAsString(), nakaIds));
            }
        }
        if (out.isEmpty()) {
            throw new Reply.Failure("Please choose at least one pickup naka");
        }
        return out;
    }

    // ---- reading projects

    /**
     * get-employer-project-list (token) {user_id, language_code} -> data [{title, project_list
     * [{project_id, skill_image, project_name, is_order_edit, is_pickup_worker_enable,
     * total_budget_amount, pending_amount, pending_worker_list[], accepted_worker_list[]}]}]: the
     * employer's projects grouped by their schedule against today (in progress, upcoming,
     * completed; empty groups left out). Worker lists, amounts and order flags come from the
     * project's applications and committed jobs (PickupCalls.addOrderState).
     */
    private Reply projectList(Request r) {
        User employer = employer(r);
        LocalDate today = LocalDate.now();
        JsonArray inProgress = new JsonArray(), upcoming = new JsonArray(), completed = new JsonArray();
        for (Projects.Project p : projects().ofEmployer(employer.userId())) {
            JsonObject item = new JsonObject();
            item.addProperty("project_id", p.projectId());
            JsonObject category = server.reference().byId("skills", p.categoryId, r.language());
            item.addProperty("skill_image", category.get("image").getAsString());
            item.addProperty("project_name", p.name);
            item.addProperty("is_order_edit", "0");
            item.addProperty("is_pickup_worker_enable", "0");
            item.addProperty("total_budget_amount", String.valueOf(p.maximumBudget));
            item.addProperty("pending_amount", "0");
            item.add("pending_worker_list", new JsonArray());
            item.add("accepted_worker_list", new JsonArray());
            new PickupCalls(server).addOrderState(p, item, r.language());
            if (p.endDate().isBefore(today)) {
                completed.add(item);
            } else if (p.startDate().isAfter(today)) {
                upcoming.add(item);
            } else {
                inProgress.add(item);
            }
        }
        JsonArray data = new JsonArray();
        group(data, IN_PROGRESS, inProgress);
        group(data, UPCOMING, upcoming);
        group(data, COMPLETED, completed);
        return Reply.ok("Projects", data);
    }

    private static void group(JsonArray data, String title, JsonArray projects) {
        if (projects.size() > 0) {
            JsonObject g = new JsonObject();
            g.addProperty("title", title);
            g.add("project_list", projects);
            data.add(g);
        }
    }

    /**
     * get-project-details-by-project-id (token of the project's employer) {project_id,
     * language_code?} -> data: the project in the shape add-manager-project takes, with the
     * names and images of its priorities, sub-skills and availabilities.
     */
    private Reply projectDetails(Request r) {
        User employer = employer(r);
        Projects.Project p = project(r);
        if (!p.employerId.equals(employer.userId())) {
            throw new Reply.Failure("This project belongs to another employer");
        }
        String lang = r.language();
        JsonObject d = new JsonObject();
        d.addProperty("user_id", p.employerId);
        d.addProperty("projects_name", p.name);
        d.addProperty("category_id", p.categoryId);
        d.addProperty("manager_name", p.managerName);
        d.addProperty("manager_mobile_no", p.managerMobileNo);
        d.addProperty("maximum_budget", String.valueOf(p.maximumBudget));
        d.addProperty("latitude", p.latitude);
        d.addProperty("longitude", p.longitude);
        d.add("priorities", priorityList(p.priorities, lang));
        JsonArray workers = new JsonArray();
        for (Projects.Requirement q : p.requirements) {
            JsonObject sub = null;
            for (JsonElement e : workers) {
                if (e.getAsJsonObject().get("id").getAsString().equals(q.subSkillId)) {
                    sub = e.getAsJsonObject();
                }
            }
            if (sub == null) {
                JsonObject ref = server.reference().subSkill(q.subSkillId, lang);
                sub = new JsonObject();
                sub.addProperty("id", q.subSkillId);
                sub.add("name", ref.get("name"));
                sub.add("image", ref.get("image"));
                sub.add("workers", new JsonArray());
                workers.add(sub);
            }
            JsonObject w = new JsonObject();
            w.addProperty("role_id", q.roleId);
            w.addProperty("number_of_employee_required", String.valueOf(q.count));
            w.addProperty("min_pay_scale", String.valueOf(q.minPay));
            w.addProperty("max_pay_scale", String.valueOf(q.maxPay));
            sub.getAsJsonArray("workers").add(w);
        }
        d.add("select_number_of_workers", workers);
        JsonArray availabilities = new JsonArray();
        for (WorkerProfiles.Availability s : p.schedule) {
            JsonObject a = new JsonObject();
            a.addProperty("id", s.id);
            a.add("name", server.reference().byId("availabilities", s.id, lang).get("name"));
            a.addProperty("start_date", s.start.format(DATE_TIME));
            a.addProperty("end_date", s.end.format(DATE_TIME));
            availabilities.add(a);
        }
        d.add("availabilities", availabilities);
        JsonArray points = new JsonArray();
        for (WorkerProfiles.PickupPoint pp : p.pickupPoints) {
            JsonObject o = new JsonObject();
            o.addProperty("cities_id", pp.cityId);
            JsonArray ids = new JsonArray();
            pp.nakaIds.forEach(ids::add);
            o.add("nakas_id", ids);
            points.add(o);
        }
        d.add("pick_up_points", points);
        return Reply.ok("Project details", d);
    }

    // ---- extras

    /**
     * get-project-extras {language_code, type ("employer"), project_id} -> data {tile, sub_title,
     * extras[{id, name, image_path, is_selected (1 when the project offers it)}]}.
     */
    private Reply projectExtras(Request r) {
        Projects.Project p = project(r);
        String lang = r.language();
        JsonObject text = server.reference().section("project_extras_text", lang).getAsJsonObject();
        JsonArray extras = new JsonArray();
        for (JsonElement e : server.reference().list("project_extras", lang)) {
            JsonObject x = e.getAsJsonObject();
            String id = x.get("id").getAsString();
            x.addProperty("id", Integer.parseInt(id));
            x.addProperty("is_selected", p.extraIds.contains(id) ? 1 : 0);
            extras.add(x);
        }
        JsonObject data = new JsonObject();
        data.add("tile", text.get("tile"));
        data.add("sub_title", text.get("sub_title"));
        data.add("extras", extras);
        return Reply.ok("Project extras", data);
    }

    /** add-project-extras {project_id, extras_id[]} -> the extras are added to those the project offers. */
    private Reply addProjectExtras(Request r) {
        Projects.Project p = project(r);
        JsonArray ids = r.array("extras_id");
        if (ids.size() == 0) {
            throw new Reply.Failure("Please choose the extras you offer");
        }
        List<String> chosen = new ArrayList<>();
        for (JsonElement e : ids) {
            String id = e.getAsString().trim();
            if (server.reference().byId("project_extras", id, "en") == null) {
                throw new Reply.Failure("Unknown extra: " + id);
            }
            chosen.add(id);
        }
        for (String id : chosen) {
            if (!p.extraIds.contains(id)) {
                p.extraIds.add(id);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("project_id", p.projectId());
        JsonArray saved = new JsonArray();
        p.extraIds.forEach(saved::add);
        data.add("extras_id", saved);
        return Reply.ok("Extras saved", data);
    }

    // ---- preferences

    /**
     * set-emp-pref {user_id, mini_rating (0..5), priority_list[{id, name, ordering}]} -> data
     * {user_id, mini_rating, priority_list}: the employer's preferences for matching workers.
     */
    private Reply setPreferences(Request r) {
        User u = server.store().user(r.str("user_id"));
        if (u == null || !u.userType.equals("employee")) {
            throw new Reply.Failure("Only an employer has preferences");
        }
        float rating;
        try {
            rating = Float.parseFloat(r.text("mini_rating"));
        } catch (NumberFormatException ex) {
            throw new Reply.Failure("Please set the minimum rating");
        }
        if (rating < 0 || rating > 5) {
            throw new Reply.Failure("The minimum rating is between 0 and 5");
        }
        Projects.Preferences prefs = new Projects.Preferences();
        prefs.minimumRating = rating;
        prefs.priorities.addAll(priorities(r.array("priority_list")));
        projects().setPreferences(u.userId(), prefs);
        JsonObject data = new JsonObject();
        data.addProperty("user_id", u.userId());
        data.addProperty("mini_rating", prefs.minimumRating);
        data.add("priority_list", priorityList(prefs.priorities, r.language()));
        return Reply.ok("Preferences saved", data);
    }

    // ---- helpers

    private JsonArray priorityList(List<Projects.Priority> priorities, String lang) {
        JsonArray out = new JsonArray();
        for (Projects.Priority q : priorities) {
            JsonObject o = new JsonObject();
            o.addProperty("id", q.id);
            o.add("name", server.reference().byId("priorities", q.id, lang).get("name"));
            o.addProperty("ordering", String.valueOf(q.ordering));
            out.add(o);
        }
        return out;
    }

    /** The caller (by access token), who must be an employer; a user_id sent must be the same user. */
    private User employer(Request r) {
        User u = server.store().userByToken(r.accessToken());
        if (u == null) {
            throw new Reply.Failure("Please log in again");
        }
        if (!u.userType.equals("employee")) {
            throw new Reply.Failure("Only an employer can manage projects");
        }
        if (r.has("user_id") && !r.text("user_id").equals(u.userId())) {
            throw new Reply.Failure("You cannot act for another user");
        }
        return u;
    }

    private Projects.Project project(Request r) {
        Projects.Project p = projects().get(r.str("project_id"));
        if (p == null) {
            throw new Reply.Failure("No project with id " + r.text("project_id"));
        }
        return p;
    }

    private boolean hasSubSkill(JsonObject category, String subSkillId) {
        for (JsonElement s : category.getAsJsonArray("sub_skills")) {
            if (s.getAsJsonObject().get("id").getAsString().equals(subSkillId)) {
                return true;
            }
        }
        return false;
    }

    private static boolean cityHasNaka(JsonObject city, String nakaId) {
        for (JsonElement n : city.getAsJsonArray("nakas")) {
            if (n.getAsJsonObject().get("id").getAsString().equals(nakaId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject object(JsonElement e) {
        if (e == null || !e.isJsonObject()) {
            throw new Reply.Failure("Malformed project data");
        }
        return e.getAsJsonObject();
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static int number(String s, String what) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException ex) {
            throw new Reply.Failure("Please set a valid " + what);
        }
    }
}
