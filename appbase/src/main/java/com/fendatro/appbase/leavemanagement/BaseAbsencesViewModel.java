package com.fendatro.appbase.leavemanagement;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.fendatro.appbase.dagger.AppBase;
import com.fendatro.library.data.model.AbsenceDetail;
import com.fendatro.library.data.model.User;
import com.fendatro.library.managers.AbsenceManager;
import com.fendatro.library.managers.UserRepository;
import com.fendatro.library.util.Day;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * A list of absences of some users (a card on the dashboard, a user's details). Subclasses turn
 * {@link #getUsers()} into the absences they list.
 * <p>
 * Java, so that subclasses can give the absences either as an overriding getter function or
 * read the users through {@code getUsers()}.
 */
public abstract class BaseAbsencesViewModel extends ViewModel {

    @Inject
    protected UserRepository userRepository;

    @Inject
    protected AbsenceManager absenceManager;

    private final MutableLiveData<List<User>> users = new MutableLiveData<>();
    /** Pulls the users' upcoming absences from the server whenever the users are set (while observed). */
    private final LiveData<Boolean> busy = Transformations.switchMap(users,
            it -> absenceManager.pullAbsencesLiveData(it, Day.today()));

    /** Injects the fields here, so a subclass that the app's component doesn't inject has them too. */
    protected BaseAbsencesViewModel() {
        AppBase.getComponent().inject(this);
    }

    @NonNull
    public abstract LiveData<List<AbsenceDetail>> getAbsences();

    /** Whether there are no absences to show. */
    @NonNull
    public abstract LiveData<Boolean> getNoData();

    /** The users whose absences are listed. */
    @NonNull
    public LiveData<List<User>> getUsers() {
        return users;
    }

    protected void setUsers(@NonNull List<User> users) {
        this.users.setValue(new ArrayList<>(users));
    }

    /** Whether the list is being refreshed. */
    @NonNull
    public LiveData<Boolean> getBusy() {
        return busy;
    }

    /** Pulls and reads the absences again (the users are set anew, which runs their pull and query again). */
    public void refresh() {
        List<User> current = users.getValue();
        if (current != null) {
            users.setValue(new ArrayList<>(current));
        }
    }
}
