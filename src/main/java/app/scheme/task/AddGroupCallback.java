package app.scheme.task;

public final class AddGroupCallback implements app.data.ItemInfo.Callback {

    public final SchemeListFragment presenter;

    public AddGroupCallback(SchemeListFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSelected() {
        // The ControllerHolder lets a group made from this sheet take the selected schemes.
        this.presenter.showGroupSheet(null, new ControllerHolder(this.presenter));
    }

}
