// Stand-in for XPage's CoreAnim (not served): the page transitions; none means no animation.
package com.xuexiang.xpage.enums;

public enum CoreAnim {
    none, slide
}
