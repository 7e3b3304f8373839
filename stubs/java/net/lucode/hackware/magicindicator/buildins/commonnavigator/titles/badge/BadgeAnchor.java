// Stand-in for MagicIndicator's BadgeAnchor (served by no registry): which edge of a title's content a badge is placed by.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor { CONTENT_RIGHT, CONTENT_TOP }
