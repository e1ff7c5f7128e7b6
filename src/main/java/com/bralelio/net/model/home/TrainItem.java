/*
 * Declares no members of its own; every field and method comes from RecordHisModel.
 */
package com.bralelio.net.model.home;

import com.bralelio.net.model.sport.RecordHisModel;

public class TrainItem extends RecordHisModel {
}
