/*
 * Copies the String values "link" and "name" into an AlexaAppToAppActivity by asking every parser
 * registered with TheRouter for each one in turn. Each parser receives the activity instance and a
 * description of the target field. Whichever parser runs last with a non-null answer decides the
 * final value.
 */
package com.mivaro.smartlife.ui2.voicecontrol;

import androidx.annotation.Keep;

import com.therouter.TheRouter;
import com.therouter.router.AutowiredItem;
import com.therouter.router.interceptor.AutowiredParser;

@Keep
public class AlexaAppToAppActivity__TheRouter__Autowired {
  public static final String TAG = "Created by router-dev, and APT Version is 1.3.0.";

  public static final String THEROUTER_APT_VERSION = "1.3.0";

  /**
   * Any object that is not an AlexaAppToAppActivity is ignored without error, so passing null or
   * another type does nothing.
   */
  public static void autowiredInject(Object obj) {
    if (obj instanceof AlexaAppToAppActivity) {
      AlexaAppToAppActivity _instance = (AlexaAppToAppActivity) obj;
      for (AutowiredParser _p : TheRouter.getParserList()) {
        try {
          Object link = _p.parse("java.lang.String", _instance, new AutowiredItem(
            "java.lang.String",
            "link",
            0,
            "",
            "com.mivaro.smartlife.ui2.voicecontrol.AlexaAppToAppActivity",
			"link",
            false,
            "No desc."
           ));
          // A null result leaves the field unchanged, so a parser with no value cannot erase one
          // set by an earlier parser.
          if (link != null) {
            _instance.link = (String) link;
          }
        } catch (Exception _e) {
          // Failures are caught per field and per parser, so a throw on "link" still lets "name"
          // and later parsers run.
          if (TheRouter.isDebug()) {
            _e.printStackTrace();
          }
        }
        try {
          Object name = _p.parse("java.lang.String", _instance, new AutowiredItem(
            "java.lang.String",
            "name",
            0,
            "",
            "com.mivaro.smartlife.ui2.voicecontrol.AlexaAppToAppActivity",
			"name",
            false,
            "No desc."
           ));
          if (name != null) {
            _instance.name = (String) name;
          }
        } catch (Exception _e) {
          if (TheRouter.isDebug()) {
            _e.printStackTrace();
          }
        }
      }
    }
  }
}
