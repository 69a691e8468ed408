/*
 * Stand-in of the app's REST server for tests and the start; not the real server.
 */
package com.soldelor.bandhu.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's memory: users, the OTPs sent to them (the SMS gateway's stand-in), access tokens
 * and uploaded files. Calls reach it one at a time (the server serializes them).
 */
final class Store {

    static final int OTP_LENGTH = 4;
    private static final String CODE_LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    private final SecureRandom random = new SecureRandom();

    private final Map<Integer, User> users = new LinkedHashMap<>();
    private int nextUserId = 1;

    /** The pending OTP of each user id. */
    private final Map<Integer, String> otpByUser = new HashMap<>();
    /** The last OTP sent to each mobile number. */
    private final Map<String, String> lastOtpByMobile = new HashMap<>();
    private final Map<String, Integer> userByToken = new HashMap<>();

    /** Uploaded files by the path they are served under ("/uploads/..."). */
    final Map<String, Upload> uploads = new HashMap<>();
    /** Employers' projects, their extras, and employers' matching preferences. */
    final Projects projects = new Projects();
    /** Workers' profiles (skills, availability, nakas), committed jobs and ratings. */
    final WorkerProfiles workerProfiles = new WorkerProfiles();
    /** Contractors' calls to their workers. */
    final CallLogs callLogs = new CallLogs();
    /** The identity (Aadhaar) service's sessions and the users' selfies. */
    final AadhaarCalls.State aadhaar = new AadhaarCalls.State();
    /** Workers' NGO (Ajivika) registrations: details, existing job and residence. */
    final NgoCalls.State ngo = new NgoCalls.State();
    /** Workers' job applications (search, apply, undo, the employer's confirmation). */
    final Jobs jobs = new Jobs();
    /** The employer's swaps in each project's order of matched workers. */
    final PickupCalls.State pickup = new PickupCalls.State();
    private int nextUpload = 1;

    static final class Upload {
        final String contentType;
        final byte[] bytes;

        Upload(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    // ---- users

    User addUser(String mobileNo, String userType, String roleId) {
        String code;
        do {
            code = randomCode(6);
        } while (userByCode(code) != null);
        User u = new User(nextUserId++, mobileNo, userType, roleId, "BN" + code);
        users.put(u.id, u);
        return u;
    }

    User user(String userId) {
        if (userId == null) {
            return null;
        }
        try {
            return users.get(Integer.parseInt(userId.trim()));
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    /** The profiles on one mobile number, optionally only those of one role. */
    List<User> usersByMobile(String mobileNo, String userType) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u.mobileNo.equals(mobileNo) && (userType == null || u.userType.equalsIgnoreCase(userType))) {
                out.add(u);
            }
        }
        return out;
    }

    User userByCode(String uniqueCode) {
        for (User u : users.values()) {
            if (u.uniqueCode.equalsIgnoreCase(uniqueCode)) {
                return u;
            }
        }
        return null;
    }

    List<User> allUsers() {
        return new ArrayList<>(users.values());
    }

    // ---- OTP (stand-in of the SMS gateway: made at random and logged)

    String sendOtp(User u) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < OTP_LENGTH; i++) {
            sb.append(random.nextInt(10));
        }
        String otp = sb.toString();
        otpByUser.put(u.id, otp);
        lastOtpByMobile.put(u.mobileNo, otp);
        BandhuServer.log("SMS to +91 " + u.mobileNo + " (user " + u.id + "): your Bandhu OTP is " + otp);
        return otp;
    }

    /** Checks and uses up the pending OTP of the user. */
    boolean checkOtp(User u, String otp) {
        String pending = otpByUser.get(u.id);
        if (pending == null || otp == null || !pending.equals(otp.trim())) {
            return false;
        }
        otpByUser.remove(u.id);
        return true;
    }

    String lastOtp(String mobileNo) {
        return lastOtpByMobile.get(mobileNo);
    }

    // ---- tokens

    /** The user's access token, made on first need. */
    String tokenFor(User u) {
        if (u.token.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 32; i++) {
                sb.append(Character.forDigit(random.nextInt(16), 16));
            }
            u.token = sb.toString();
            userByToken.put(u.token, u.id);
        }
        return u.token;
    }

    User userByToken(String token) {
        Integer id = token == null ? null : userByToken.get(token);
        return id == null ? null : users.get(id);
    }

    // ---- uploads

    /** Keeps an uploaded file and returns the path it is served under. */
    String addUpload(String prefix, String fileName, String contentType, byte[] bytes) {
        String ext = "";
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0 && fileName.length() - dot <= 6) {
            ext = fileName.substring(dot).toLowerCase();
        }
        String path = "/uploads/" + prefix + "_" + (nextUpload++) + ext;
        uploads.put(path, new Upload(contentType == null ? "application/octet-stream" : contentType, bytes));
        return path;
    }

    String randomCode(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CODE_LETTERS.charAt(random.nextInt(CODE_LETTERS.length())));
        }
        return sb.toString();
    }
}
