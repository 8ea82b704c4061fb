/*
 * One editable step of an accessibility action list. It holds a numeric type, an action with
 * optional extra actions and an index that picks which of them applies.
 */
package app.accedit;

import com.braronor.quickly.accservice.AccAction;
import com.braronor.quickly.accservice.AccTask;

import app.util.text.StringUtils;

public class AccItem {
	public int type;
	/**
	 * -1 selects the main action; any other value is read as a position in action.extraActions.
	 */
	public int extraActionIndex = -1;
	public AccAction action;
	public AccTask task;

	public AccAction getSelectedAction() {
		int index = this.extraActionIndex;
		// On this path action is returned as stored and may be null.
		if (index == -1) {
			return this.action;
		}
		// For any index other than -1, action must be non-null because its extraActions list is
		// read here.
		if (index >= 0 && index < this.action.extraActions.size()) {
			return this.action.extraActions.get(this.extraActionIndex);
		}
		// An out-of-range index gives a fresh empty action instead of throwing. With 2 extra
		// actions, index 1 returns the second one, but index 5 or -2 returns a new AccAction.
		return new AccAction();
	}

	public AccItem() {
	}

	public AccItem(int type) {
		this.type = type;
	}

	public static String getTypeName(int type) {
		switch (type) {
			case 1:
				return "点击坐标";
			case 2:
				return "点击文字";
			case 3:
				return "模拟上滑";
			case 4:
				return "长按文字";
			case 5:
				return "长按坐标";
			case 6:
				return "模拟下滑";
			case 7:
				return "返回";
			case 8:
				return "根据ID点击控件";
			case 9:
				return "长按ID对应控件";
		}
		// Types outside 1 to 9 get an empty label rather than null.
		return "";
	}

	@Override
	public String toString() {
		return StringUtils.newBuilder("AccItem{type=")
				.append(type)
				.append(", extraActionIndex=")
				.append(extraActionIndex)
				.append(", action=")
				.append(action)
				.append(", task=")
				.append(task)
				.append('}')
				.toString();
	}
}
