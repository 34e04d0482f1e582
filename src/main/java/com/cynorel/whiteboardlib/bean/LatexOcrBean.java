package com.cynorel.whiteboardlib.bean;

/** Result of the LaTeX formula recognition endpoint. */
public class LatexOcrBean {
    private Res res;

    public Res getRes() {
        return res;
    }

    public static class Res {
        private String latex;

        public String getLatex() {
            return latex;
        }
    }
}
