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
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The NGO ("Ajivika") registration of workers: the NGO config (the options of reference-data.json's
 * ngo_config, marked with what the worker saved), the worker's NGO details, the existing job and
 * current residence, and the districts and talukas of a state. State: {@link State}.
 */
final class NgoCalls {

    private static final DateTimeFormatter DOB = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Set<String> PAID_BY = Set.of("company", "contractor", "other");
    private static final Set<String> MODES_OF_PAY = Set.of("cash", "bank", "other");
    /** The employment type whose job is on the company's roll (the others are contract or wage). */
    private static final int ON_ROLL = 1;

    /** What the workers saved: their NGO details by id. */
    static final class State {
        final Map<Integer, Details> details = new LinkedHashMap<>();
        private int nextDetails = 1;
        private int nextJob = 1;

        Details ofUser(int userId) {
            for (Details d : details.values()) {
                if (d.userId == userId) {
                    return d;
                }
            }
            return null;
        }
    }

    /** One worker's registration with the NGO. */
    static final class Details {
        final int id;
        final int userId;
        int companyId;
        final List<Integer> documentIds = new ArrayList<>();
        int casteId;
        int educationId;
        int migrationId;
        int familyMigrate;
        int familyUnder5;
        String fathersName = "";
        String dateOfBirth = "";
        String emergencyPhone = "";
        boolean existingJob;
        /** The existing_job_details item (the job, if any, and the current residence), null until saved. */
        JsonObject job;

        Details(int id, int userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    private final BandhuServer server;

    NgoCalls(BandhuServer server) {
        this.server = server;
    }

    void register() {
        server.on("get-ngo-company-config", this::config);
        server.on("set-ngo-company-user-details", this::setDetails);
        server.on("update-ngo-company-user-details", this::updateDetails);
        server.on("set-existing-job-details", this::setExistingJob);
        server.on("get-district-taluka", this::districtTaluka);
    }

    private State state() {
        return server.store().ngo;
    }

    /**
     * get-ngo-company-config {user_id, language_code} -> data {ngo_company[], ngo_cast_category[],
     * migration_type[], ngo_eduction[], ngo_document[], employee_types[], facilities[],
     * current_residency[], existing_job_details[]}: every option with is_selected (1 when the worker
     * saved it) and its *_id twin; the company with the worker's details; the saved job and residence.
     */
    private Reply config(Request r) {
        User u = worker(r);
        Details d = state().ofUser(u.id);
        JsonObject job = d == null ? null : d.job;
        JsonObject data = server.reference().section("ngo_config", r.language()).getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("ngo_company")) {
            JsonObject c = e.getAsJsonObject();
            int companyId = c.get("ngo_companies_id").getAsInt();
            boolean mine = d != null && d.companyId == companyId;
            c.addProperty("id", companyId);
            c.addProperty("user_id", u.id);
            c.addProperty("is_selected", mine ? 1 : 0);
            c.addProperty("ngo_company_user_dtl_id", mine ? d.id : 0);
            c.addProperty("date_of_birth", mine ? d.dateOfBirth : "");
            c.addProperty("emergency_phone", mine ? d.emergencyPhone : "");
            c.addProperty("fathers_name", mine ? d.fathersName : "");
            c.addProperty("family_member_migrate", mine ? d.familyMigrate : 0);
            c.addProperty("family_members_under_5", mine ? d.familyUnder5 : 0);
            c.addProperty("migration_type_id", mine ? d.migrationId : 0);
            c.addProperty("education_type_id", mine ? d.educationId : 0);
            c.addProperty("is_existing_job", mine && d.existingJob ? 1 : 0);
        }
        mark(data, "ngo_cast_category", "cast_categories_id", d == null ? List.of() : List.of(d.casteId));
        mark(data, "ngo_eduction", "education_type_id", d == null ? List.of() : List.of(d.educationId));
        mark(data, "migration_type", "migration_type_id", d == null ? List.of() : List.of(d.migrationId));
        mark(data, "ngo_document", "ngo_company_user_document_id", d == null ? List.of() : d.documentIds);
        mark(data, "employee_types", "employment_type_id",
                job == null ? List.of() : List.of(job.get("employment_type_id").getAsInt()));
        List<Integer> facilities = new ArrayList<>();
        if (job != null) {
            job.getAsJsonArray("ngo_company_user_facility_ids").forEach(f -> facilities.add(f.getAsInt()));
        }
        mark(data, "facilities", "facility_id", facilities);
        mark(data, "current_residency", "current_residences_type_id",
                job == null ? List.of() : List.of(job.get("current_residences_type_id").getAsInt()));
        JsonArray jobs = new JsonArray();
        if (job != null) {
            jobs.add(job.deepCopy());
        }
        data.add("existing_job_details", jobs);
        return Reply.ok("NGO config", data);
    }

    /** Gives each option of a list its twin id and is_selected (1 for the chosen ids). */
    private static void mark(JsonObject data, String list, String twinId, List<Integer> chosen) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            int id = o.get("id").getAsInt();
            o.addProperty(twinId, id);
            o.addProperty("is_selected", chosen.contains(id) ? 1 : 0);
        }
    }

    /**
     * set-ngo-company-user-details {user_id, ngo_companies_id, ngo_user_dtl_id (0 when new),
     * user_document_ids[], cast_categories_id, education_type_id, migration_type_id,
     * family_member_migrate, family_members_under_5 (1/0), fathers_name, date_of_birth
     * (yyyy/MM/dd, 18 or over), emergency_phone, language_code} -> data {ngo_company_user_details_id}.
     * A worker has one registration; sending again updates it.
     */
    private Reply setDetails(Request r) {
        User u = worker(r);
        int companyId = r.integer("ngo_companies_id", 0);
        if (!known("ngo_company", "ngo_companies_id", companyId)) {
            throw new Reply.Failure("Unknown NGO");
        }
        JsonArray documents = r.array("user_document_ids");
        if (documents.isEmpty()) {
            throw new Reply.Failure("Please choose at least one document you have");
        }
        List<Integer> documentIds = new ArrayList<>();
        for (JsonElement e : documents) {
            int id = e.getAsInt();
            if (!known("ngo_document", "id", id)) {
                throw new Reply.Failure("Unknown document: " + id);
            }
            documentIds.add(id);
        }
        int caste = chosen(r, "cast_categories_id", "ngo_cast_category", "Please choose your caste category");
        int education = chosen(r, "education_type_id", "ngo_eduction", "Please choose your education");
        int migration = chosen(r, "migration_type_id", "migration_type", "Please choose your migration type");
        String fathersName = required(r, "fathers_name", "Please enter your father's name");
        String phone = required(r, "emergency_phone", "Please enter an emergency phone number");
        String dob = required(r, "date_of_birth", "Please enter your date of birth");
        try {
            if (LocalDate.parse(dob, DOB).plusYears(18).isAfter(LocalDate.now())) {
                throw new Reply.Failure("You must be 18 or over to register");
            }
        } catch (DateTimeParseException ex) {
            throw new Reply.Failure("Date of birth must be yyyy/MM/dd");
        }
        int familyMigrate = r.integer("family_member_migrate", -1);
        if (familyMigrate < 0) {
            throw new Reply.Failure("Please enter how many family members migrate");
        }
        int dtlId = r.integer("ngo_user_dtl_id", 0);
        Details d = state().ofUser(u.id);
        if (dtlId != 0 && (d == null || d.id != dtlId)) {
            throw new Reply.Failure("No NGO details " + dtlId + " for this worker");
        }
        if (d == null) {
            d = new Details(state().nextDetails++, u.id);
            state().details.put(d.id, d);
        }
        d.companyId = companyId;
        d.documentIds.clear();
        d.documentIds.addAll(documentIds);
        d.casteId = caste;
        d.educationId = education;
        d.migrationId = migration;
        d.familyMigrate = familyMigrate;
        d.familyUnder5 = r.integer("family_members_under_5", 0) == 1 ? 1 : 0;
        d.fathersName = fathersName;
        d.dateOfBirth = dob;
        d.emergencyPhone = phone;
        JsonObject data = new JsonObject();
        data.addProperty("ngo_company_user_details_id", d.id);
        return Reply.ok("Details saved", data);
    }

    /** update-ngo-company-user-details {ngo_company_user_details_id, is_existing_job (true/false)} -> data {ngo_company_user_details_id, is_existing_job}. */
    private Reply updateDetails(Request r) {
        Details d = details(r);
        String answer = r.text("is_existing_job");
        d.existingJob = answer.equalsIgnoreCase("true") || answer.equals("1");
        JsonObject data = new JsonObject();
        data.addProperty("ngo_company_user_details_id", d.id);
        data.addProperty("is_existing_job", d.existingJob ? 1 : 0);
        return Reply.ok("Details saved", data);
    }

    /**
     * set-existing-job-details {user_id, ngo_company_user_details_id, existing_job_details_id (0 when
     * new), is_existing_job (1/0), current_residences_type_id, address_line1, address_line2, pincode;
     * with a job: employment_type_id, month_income, paid_by (company|contractor|other),
     * mode_of_payment (cash|bank|other), live_work_in_same_place, currently_in_city_of_work (1/0),
     * company_name and company_address (on roll), company_state_id, company_district_id,
     * company_taluak_id, company_pincode, manager_name, manager_contact_number,
     * ngo_company_user_facility_ids[] (one at least for a contract or wage job); language_code}
     * -> data: the saved existing_job_details item.
     */
    private Reply setExistingJob(Request r) {
        User u = worker(r);
        Details d = details(r);
        if (d.userId != u.id) {
            throw new Reply.Failure("These NGO details are not this worker's");
        }
        int jobId = r.integer("existing_job_details_id", 0);
        if (jobId != 0 && (d.job == null || d.job.get("id").getAsInt() != jobId)) {
            throw new Reply.Failure("No existing job " + jobId + " for this worker");
        }
        boolean hasJob = r.integer("is_existing_job", 0) == 1;
        int residence = r.integer("current_residences_type_id", 0);
        JsonObject residenceType = item("current_residency", "id", residence);
        if (residenceType == null || (!hasJob && residenceType.get("is_for_non_existing_job").getAsInt() != 1)) {
            throw new Reply.Failure("Please choose where you live now");
        }
        JsonObject job = new JsonObject();
        job.addProperty("id", d.job == null ? state().nextJob++ : d.job.get("id").getAsInt());
        job.addProperty("ngo_company_user_details_id", d.id);
        job.addProperty("user_id", u.id);
        JsonArray facilities = new JsonArray();
        if (hasJob) {
            int type = chosen(r, "employment_type_id", "employee_types", "Please choose your type of employment");
            String paidBy = r.text("paid_by");
            String mode = r.text("mode_of_payment");
            if (!PAID_BY.contains(paidBy) || !MODES_OF_PAY.contains(mode)) {
                throw new Reply.Failure("Please choose who pays you and how");
            }
            if (r.integer("month_income", 0) <= 0) {
                throw new Reply.Failure("Please enter your monthly income");
            }
            required(r, "manager_name", "Please enter your manager's name");
            required(r, "manager_contact_number", "Please enter your manager's contact number");
            if (type == ON_ROLL) {
                required(r, "company_name", "Please enter the company's name");
                required(r, "company_address", "Please enter the company's address");
            }
            JsonObject taluka = server.reference().byId("talukas", r.text("company_taluak_id"), "en");
            JsonObject district = server.reference().byId("districts", r.text("company_district_id"), "en");
            if (taluka == null || district == null
                    || !taluka.get("district_id").getAsString().equals(district.get("id").getAsString())
                    || !district.get("state_id").getAsString().equals(r.text("company_state_id"))) {
                throw new Reply.Failure("Please choose the state, district and taluka of your work");
            }
            for (JsonElement e : r.array("ngo_company_user_facility_ids")) {
                if (!known("facilities", "id", e.getAsInt())) {
                    throw new Reply.Failure("Unknown facility: " + e.getAsString());
                }
                facilities.add(e.getAsString());
            }
            if (type != ON_ROLL && facilities.isEmpty()) {
                throw new Reply.Failure("Please choose at least one facility");
            }
            job.addProperty("employment_type_id", type);
            job.addProperty("month_income", r.text("month_income"));
            job.addProperty("paid_by", paidBy);
            job.addProperty("mode_of_payment", mode);
            job.addProperty("live_work_in_same_place", r.integer("live_work_in_same_place", 0) == 1 ? 1 : 0);
            job.addProperty("currently_in_city_of_work", r.integer("currently_in_city_of_work", 0) == 1 ? 1 : 0);
            for (String key : new String[]{"company_name", "company_address", "company_state_id", "company_district_id",
                    "company_taluak_id", "company_pincode", "manager_name", "manager_contact_number"}) {
                job.addProperty(key, r.text(key));
            }
        } else {
            job.addProperty("employment_type_id", 0);
            job.addProperty("month_income", "");
            job.addProperty("live_work_in_same_place", 0);
            job.addProperty("currently_in_city_of_work", 0);
        }
        job.addProperty("current_residences_type_id", String.valueOf(residence));
        job.addProperty("address_line1", required(r, "address_line1", "Please enter your address"));
        job.addProperty("address_line2", required(r, "address_line2", "Please enter your address"));
        job.addProperty("pincode", r.text("pincode"));
        job.add("ngo_company_user_facility_ids", facilities);
        String now = LocalDateTime.now().format(DATE_TIME);
        job.addProperty("created_at", d.job == null ? now : d.job.get("created_at").getAsString());
        job.addProperty("updated_at", now);
        d.existingJob = hasJob;
        d.job = job;
        return Reply.ok("Details saved", job.deepCopy());
    }

    /** get-district-taluka {type (district|taluka), id (state or district id), language_code} -> data [{id, name}]. */
    private Reply districtTaluka(Request r) {
        String type = r.text("type");
        if (!type.equals("district") && !type.equals("taluka")) {
            throw new Reply.Failure("type must be district or taluka");
        }
        String parentKey = type.equals("district") ? "state_id" : "district_id";
        String parentId = r.text("id");
        JsonArray out = new JsonArray();
        for (JsonElement e : server.reference().list(type.equals("district") ? "districts" : "talukas", r.language())) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(parentKey).getAsString().equals(parentId)) {
                JsonObject item = new JsonObject();
                item.add("id", o.get("id"));
                item.add("name", o.get("name"));
                out.add(item);
            }
        }
        if (out.isEmpty()) {
            throw new Reply.Failure("No " + type + " found");
        }
        return Reply.ok(type.equals("district") ? "Districts" : "Talukas", out);
    }

    // ---- helpers

    private User worker(Request r) {
        User u = server.store().user(r.str("user_id"));
        if (u == null) {
            throw new Reply.Failure("No such user: " + r.text("user_id"));
        }
        if (!u.userType.equals("worker")) {
            throw new Reply.Failure("The NGO registration is for workers");
        }
        return u;
    }

    private Details details(Request r) {
        Details d = state().details.get(r.integer("ngo_company_user_details_id", 0));
        if (d == null) {
            throw new Reply.Failure("Please save your personal details first");
        }
        return d;
    }

    /** The item of an ngo_config list whose key is this id, or null. */
    private JsonObject item(String list, String key, int id) {
        for (JsonElement e : server.reference().section("ngo_config", "en").getAsJsonObject().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean known(String list, String key, int id) {
        return item(list, key, id) != null;
    }

    private int chosen(Request r, String param, String list, String message) {
        int id = r.integer(param, 0);
        if (!known(list, "id", id)) {
            throw new Reply.Failure(message);
        }
        return id;
    }

    private static String required(Request r, String param, String message) {
        String value = r.text(param);
        if (value.isEmpty()) {
            throw new Reply.Failure(message);
        }
        return value;
    }
}
