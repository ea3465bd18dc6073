package unnamed

/**
 * Installed on a scope's job by EasyTierConfigManager; kind 15 (an actor): the scope ended, so the
 * close handler is told and the actor's channel is closed with the same cause.
 */
class CompletionCallback(val onClose: CloseHandler, val kind: Int, val owner: EasyTierConfigManager) : CompletionNode() {
  override fun onFailure(cause: Throwable?) {
    when (kind) {
      15 -> {
        onClose.onClose(cause)
        (owner.secondary as MessageChannel).close(cause)
      }
    }
  }
}
