package com.fendatro.library.managers;

import com.fendatro.library.data.model.AppDatabase;
import com.fendatro.library.data.model.User;
import com.fendatro.library.util.LibraryPrefs;

/**
 * The user look-ups of {@link UserRepository} whose answer the app takes both ways: as a user it
 * knows to be there, and as one that may be missing. Written in Java so that Kotlin callers see a
 * platform type; the answer is null when the device does not hold the user.
 */
public abstract class PlatformUserLookup {

    protected final AppDatabase appDatabase;
    protected final LibraryPrefs libraryPrefs;

    protected PlatformUserLookup(AppDatabase appDatabase, LibraryPrefs libraryPrefs) {
        this.appDatabase = appDatabase;
        this.libraryPrefs = libraryPrefs;
    }

    public User getUser(int userId) {
        return appDatabase.userDAO().find(userId);
    }

    public User getLoggedInUser() {
        Integer userId = libraryPrefs.getCurrentlyLoggedInUserId();
        return userId == null ? null : appDatabase.userDAO().find(userId);
    }
}
