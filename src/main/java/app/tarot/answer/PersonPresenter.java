package app.tarot.answer;

import com.velviria.tarot.presenter.PersonIProtocol;

import app.mvp.ViewPresenter;

/** The "Me" tab's presenter: the contract shares no calls, the screen reads the login state itself. */
public class PersonPresenter extends ViewPresenter<PersonIProtocol.View> implements PersonIProtocol.Presenter {

    public PersonPresenter(PersonIProtocol.View view) {
        // Only hands the view to ViewPresenter; nothing else starts here.
        super(view);
    }
}
