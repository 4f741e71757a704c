/*
 * Keeps the suspended state of AlarmListItemBuilder's anomalyDetected suspend function, so the
 * call can stop and later carry on. Its fields hold the call's texts, view model, anomaly result
 * and title across a suspension. invokeSuspend re-enters that function with this same object.
 */
package alarmlist;

import anomaly.AnomalyCheck;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
   f = "AlarmListItemViewModelBuilder.kt",
   l = {246},
   m = "anomalyDetected",
   c = "app.bralatra.viewmodel.main.AlarmListItemViewModelBuilder"
)
public final class AlarmAnomalyDetectedContinuation extends ContinuationImpl {
public String firstText;
public String secondText;
public AlarmListItemViewModel viewModel;
public AnomalyCheck.Result anomaly;
public String title;
public Object result;
public int label;
public final AlarmListItemBuilder owner;

@Override
public final Object invokeSuspend(Object $result) {
   this.result = $result;
   // Sets the sign bit of label to mark a resume. The other arguments go in as null because their
   // values now live in this object's fields.
   this.label |= Integer.MIN_VALUE;
   return AlarmListItemBuilder.anomalyDetected(this.owner, null, null, null, null, this);
}

   public AlarmAnomalyDetectedContinuation(AlarmListItemBuilder $outer, Continuation<? super AlarmAnomalyDetectedContinuation> prev) {
      super((Continuation) prev);
      this.owner = $outer;
   }
}
