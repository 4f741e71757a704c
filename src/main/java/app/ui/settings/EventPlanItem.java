/*
 * List row model for a planned event. It keeps the event id, start time, title and response state,
 * and builds a small alarm-button badge from that state. It supplies the list with its layout, a
 * uid taken from the id, and a content hash over its fields.
 */
package app.ui.settings;

import app.bralatra.lite.R;

import java.lang.ref.WeakReference;
import java.util.Objects;

import app.bralatra.viewmodel.NestedViewModel;
import app.bralatra.viewmodel.WTViewModelBase;
import badges.AlarmButtonItem;
import badges.BadgeSize;
import app.bralatra.badge.ResponseState;

public final class EventPlanItem extends NestedViewModel<WTViewModelBase> {

	public final int eventId;
	public final long startTime;
	public final String title;
	public final AlarmButtonItem iconModel;
	private final ResponseState icon;


	@Override
	public final int getLayoutId() {
		return R.layout.item_eventplan;
	}

	@Override
	public final int getContentHash() {
		// Covers the id, start time, title and response status, so a changed row hashes differently.
		return Objects.hash(eventId, startTime, title, icon);
	}

	@Override
	public final String getUid() {
		// The uid stays the same for one event, while the content hash changes when its time,
		// title or response changes.
		return String.valueOf(eventId);
	}

	public EventPlanItem(WeakReference<WTViewModelBase> rootViewModel, int eventId, long startTime, String title, ResponseState icon) {
		super(rootViewModel);
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(title, "title");
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(icon, "icon");
		this.eventId = eventId;
		this.startTime = startTime;
		this.title = title;
		this.icon = icon;
		// The badge gets an empty label and shares the row's root reference.
		this.iconModel = new AlarmButtonItem(rootViewModel, "", icon, BadgeSize.Small);
	}

	@Override
	public final void refresh() {
		// Only checks that the badge model exists; nothing is rebuilt here.
		Objects.requireNonNull(this.iconModel);
	}
}
