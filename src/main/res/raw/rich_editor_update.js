/*
 * Rich text editor of the goods description page. The editable element is #editor-mobile-qf.
 * The app calls the RE.* functions and receives reports through window.RichEditorBridge:
 * onBoldCallback(bool), onColorNumCallback("rrggbb" | "undefined"), onReceiveWholeHtml(html).
 */
var RE = {};

RE.editor = document.getElementById('editor-mobile-qf');

RE.bridge = function () {
    return window.RichEditorBridge;
};

RE.setHeight = function (px) {
    RE.editor.style.minHeight = px + 'px';
};

/* Puts the caret at the end of the editor unless it is already inside it. */
RE.focus = function () {
    var sel = window.getSelection();
    if (sel.rangeCount > 0 && RE.editor.contains(sel.getRangeAt(0).commonAncestorContainer)) {
        RE.editor.focus();
        return;
    }
    RE.editor.focus();
    var range = document.createRange();
    range.selectNodeContents(RE.editor);
    range.collapse(false);
    sel.removeAllRanges();
    sel.addRange(range);
};

RE.setBold = function () {
    RE.focus();
    document.execCommand('bold', false, null);
    RE.checkStatus();
};

RE.setTextColor = function (color) {
    RE.focus();
    document.execCommand('foreColor', false, color);
};

RE.insertHtml = function (html) {
    RE.focus();
    document.execCommand('insertHTML', false, html);
};

RE.imageHtml = function (url, id, width) {
    return '<img src="' + url + '" id="' + id + '" onclick="RE.deleteImage(' + id + ')"'
        + (width ? ' width="' + width + '"' : '') + '><br>';
};

RE.insertImage = function (url, id) {
    RE.insertHtml(RE.imageHtml(url, id, null));
};

RE.insertImageWithWidth = function (url, id, width) {
    RE.insertHtml(RE.imageHtml(url, id, width));
};

RE.deleteImage = function (id) {
    var img = document.getElementById(String(id));
    if (img && confirm('\u5220\u9664\u8fd9\u5f20\u56fe\u7247\uff1f')) {
        img.parentNode.removeChild(img);
    }
};

RE.getWholeHtml = function () {
    var bridge = RE.bridge();
    if (bridge) {
        bridge.onReceiveWholeHtml(document.documentElement.outerHTML);
    }
};

RE.hex = function (n) {
    var s = parseInt(n, 10).toString(16);
    return s.length < 2 ? '0' + s : s;
};

/* Reports bold state and text colour at the caret. */
RE.checkStatus = function () {
    var bridge = RE.bridge();
    if (!bridge) {
        return;
    }
    bridge.onBoldCallback(document.queryCommandState('bold'));
    var m = /rgba?\((\d+),\s*(\d+),\s*(\d+)/.exec(String(document.queryCommandValue('foreColor')));
    bridge.onColorNumCallback(m ? RE.hex(m[1]) + RE.hex(m[2]) + RE.hex(m[3]) : 'undefined');
};

document.addEventListener('selectionchange', RE.checkStatus);
