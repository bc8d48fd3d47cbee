// Stand-in for the MagicIndicator library (not served by Maven Central): the obfuscated name of IPagerIndicator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.a;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public interface c extends IPagerIndicator {
}
