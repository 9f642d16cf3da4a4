package comments

/**
 * What a comment is posted on.
 */
class CommentTarget(val id: String)
