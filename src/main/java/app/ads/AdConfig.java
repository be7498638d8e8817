/*
 * Holds the settings for one ad placement, and only the nested Builder can create one because the
 * constructor is private. The builder collects an ad unit, a content tag, an autoplay flag,
 * optional extra text and three string maps. build() turns them into a fresh config and copies
 * each builder map into a new map of the config's own type.
 */
package app.ads;

import app.ads.config.ActionMap;
import app.ads.config.EventMap;
import app.ads.config.ParamMap;
import app.ads.config.TrackerMap;
import app.ads.config.ViewMap;
import app.ads.config.ViewabilityMap;

import java.util.Map;

public class AdConfig {
   public boolean autoPlay;
   public String adUnit;
   public String contentTag;
   public boolean autoPlayDefault = true;
   public String clickListener = null;
   public String errorListener = null;
   public String extra = "";
   public EventMap eventMap = null;
   public TrackerMap trackerMap = null;
   public ViewabilityMap viewMap = null;
   public ExtraValue data = new ExtraValue();

   private AdConfig() {
   }

   public static class Builder {
      public boolean autoPlay = true;
      public String adUnit;
      public String contentTag;
      public String extra = null;
      public ActionMap eventMap = new ActionMap();
      public ViewMap trackerMap = new ViewMap();
      public ParamMap viewMap = new ParamMap();

      /**
       * Ad unit and content tag are stored as given, with no null or empty check.
       */
      public Builder(String adUnit, String contentTag) {
         this.adUnit = adUnit;
         this.contentTag = contentTag;
      }

      public AdConfig build() {
         AdConfig config = new AdConfig();
         config.clickListener = null;
         config.errorListener = null;
         // The built config's autoPlay is always false; the builder's autoPlay flag goes into
         // autoPlayDefault instead.
         config.autoPlay = false;
         config.adUnit = this.adUnit;
         config.contentTag = this.contentTag;
         // The builder's extra defaults to null, so a builder that never sets it replaces the
         // config's empty-string default with null.
         config.extra = this.extra;
         config.autoPlayDefault = this.autoPlay;

         ActionMap actions = this.eventMap;
         EventMap events = new EventMap();
         // Entries are copied one by one, so later changes to the builder's maps don't reach the
         // config. The values themselves are shared.
         for (Map.Entry<String, String> entry : actions.values.entrySet()) {
            events.values.put(entry.getKey(), entry.getValue());
         }
         config.eventMap = events;

         // The field names cross types here: the builder's trackerMap (a ViewMap) fills the
         // config's TrackerMap, and below the builder's viewMap (a ParamMap) fills the config's
         // ViewabilityMap.
         ViewMap views = this.trackerMap;
         TrackerMap trackers = new TrackerMap();
         for (Map.Entry<String, String> entry : views.values.entrySet()) {
            trackers.values.put(entry.getKey(), entry.getValue());
         }
         config.trackerMap = trackers;

         ParamMap params = this.viewMap;
         ViewabilityMap viewability = new ViewabilityMap();
         for (Map.Entry<String, String> entry : params.values.entrySet()) {
            viewability.values.put(entry.getKey(), entry.getValue());
         }
         config.viewMap = viewability;

         config.data.value = null;
         return config;
      }
   }
}
