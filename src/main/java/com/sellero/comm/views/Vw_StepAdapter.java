/*
 * Shows an hourly row of four texts: the time, then steps, energy and distance. Each of the last
 * three is built as label, a space, the value and its unit.
 */
package com.sellero.comm.views;

import android.content.Context;

import java.util.LinkedList;

/** An hour's steps, energy and distance. */
public class Vw_StepAdapter extends Vw_RowAdapter<Vw_StepAdapter.ContentData> {

    public static class ContentData {
        final String time, stepsLabel, energyLabel, distanceLabel, steps, energy, distance;
        /**
         * Units start empty, so without Set_Uint a text is just the label and the value.
         */
        String stepUnit = "", energyUnit = "", distanceUnit = "";

        public ContentData(String time, String stepsLabel, String energyLabel, String distanceLabel, String steps,
                           String energy, String distance) {
            this.time = time;
            this.stepsLabel = stepsLabel;
            this.energyLabel = energyLabel;
            this.distanceLabel = distanceLabel;
            this.steps = steps;
            this.energy = energy;
            this.distance = distance;
        }

        /**
         * The texts are rebuilt each time the row is drawn, so units set after the row was added
         * still appear on the next redraw.
         */
        public void Set_Uint(String stepUnit, String energyUnit, String distanceUnit) {
            this.stepUnit = stepUnit;
            this.energyUnit = energyUnit;
            this.distanceUnit = distanceUnit;
        }
    }

    public Vw_StepAdapter(LinkedList<ContentData> data, Context ctx) {
        super(data, ctx);
    }

    @Override
    String[] Texts(ContentData d) {
        // With stepsLabel "Steps", steps "1200" and stepUnit "", the second text is "Steps 1200".
        return new String[]{d.time, d.stepsLabel + " " + d.steps + d.stepUnit, d.energyLabel + " " + d.energy + d.energyUnit,
                d.distanceLabel + " " + d.distance + d.distanceUnit};
    }
}
