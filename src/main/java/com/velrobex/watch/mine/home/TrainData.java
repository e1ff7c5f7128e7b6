package com.velrobex.watch.mine.home;

/**
 * HomeData's training part: the backend model's training summary under this package's name.
 */
public class TrainData extends com.bralelio.net.model.home.TrainData {
}
