/*
 * Builds the home card list in three forms: four fixed measurement cards, the full catalogue with
 * a sleep card in front, and the user's selection. The selection is restored from a
 * comma-separated type string kept in AppConfig. saveShow writes that string and userShow reads
 * it, so both depend on the type numbers set in defaultShow.
 */
package com.velrobex.watch.ui.home.cardview;

import android.content.Context;

import com.velrobex.watch.common.unit.UnitSetting;
import com.velrobex.watch.ui.R;
import com.velrobex.watch.ui.api.AppConfig;
import com.velrobex.watch.ui.home.adapter.CardEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CardDataUtil {

    public static List<CardEntity> defaultShow(Context context, Locale locale){
        List<CardEntity> cardEntities = new ArrayList<>();
        // The four arrays here and arrText below are read with the same index, so each must hold
        // at least as many entries as icons; a card_arr_text with fewer than four entries throws.
        int[] icons = {R.mipmap.health_heart_icon,
                R.mipmap.health_sao2_icon,
                R.mipmap.health_drink_icon,
                R.mipmap.health_weight_icon
        };
        String[] tickstrs = {context.getResources().getString(R.string.health_v_heart_tick),
                context.getResources().getString(R.string.health_v_sao2_tick),
                context.getResources().getString(R.string.health_v_water_tick),
                context.getResources().getString(R.string.health_v_weigth_tick)
        };
        String[] unit = {"BMP", "SaO2",
                "Milliliter",
                UnitSetting.unitKg().getUnitText(locale).toUpperCase(),
        };
        int[] types = {
                11,   12,   13,   14
        };
        String[] arrText = context.getResources().getStringArray(R.array.card_arr_text);
        for (int i = 0; i < icons.length; i++) {
            CardEntity entity = new CardEntity(2, 1);
            entity.setType(types[i]);
            entity.setIcon(icons[i]);
            entity.setTickTime(tickstrs[i]);
            entity.setUnitText(unit[i]);
            entity.setCardText(arrText[i]);
            cardEntities.add(entity);
        }

        return cardEntities;
    }

    public static List<CardEntity> getAllCards(Context context, Locale locale){
        List<CardEntity> cardEntities = new ArrayList<>();
        cardEntities.add(new CardEntity(1, 2, context.getString(R.string.card_sleep_text)));
        cardEntities.addAll(defaultShow(context, locale));
        return cardEntities;
    }

    /**
     * The cards the user chose to show in EditCardActivity, in that order; the default cards until
     * the user has edited them.
     */
    public static List<CardEntity> userShow(Context context, Locale locale){
        String types = new AppConfig(context).getShowCards();
        // Only a missing setting falls back to the defaults; an empty saved string splits into one
        // empty token, matches nothing and yields an empty list.
        if(types == null) return defaultShow(context, locale);
        List<CardEntity> allCards = getAllCards(context, locale);
        List<CardEntity> cardEntities = new ArrayList<>();
        // Output order follows the saved string, not the catalogue: "13,11" gives the water card
        // before the heart card. A type repeated in the string adds the same entity twice.
        for (String type : types.split(",")) {
            for (CardEntity entity : allCards) {
                if (String.valueOf(entity.getType()).equals(type)) cardEntities.add(entity);
            }
        }
        return cardEntities;
    }

    /**
     * Keeps the types of the shown cards (leaving out the empty-section row) for userShow.
     */
    public static void saveShow(Context context, List<CardEntity> shown){
        StringBuilder types = new StringBuilder();
        for (CardEntity entity : shown) {
            // Example: heart card, empty row, water card is stored as "11,13".
            if (entity.getItemType() == CardEntity.EMPTY_CARD) continue;
            types.append(types.length() > 0 ? "," : "").append(entity.getType());
        }
        new AppConfig(context).setShowCards(types.toString());
    }
}
