/* First editor script. Not loaded: RichEditorProvider selects rich_editor_update.js. */
