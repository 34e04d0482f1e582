package com.cynorel.whiteboardlib.bean;

/** One courseware entry of a {@link PageNumberBean}'s list (callers read no fields of it yet). */
public class CoursewareBean {
}
